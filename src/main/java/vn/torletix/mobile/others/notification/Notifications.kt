/*
 * Gson model for a notification list response with its unread count.
 */
package vn.torletix.mobile.others.notification

import com.google.gson.annotations.SerializedName

data class Notifications(
    @SerializedName("data")
    val `data`: ArrayList<Notification>? = null,
    @SerializedName("total_unread")
    val totalUnread: Int? = 0
)
