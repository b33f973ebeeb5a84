/*
 * Gson model of a single notification, where each JSON field maps to one nullable property with an
 * empty or zero default.
 */
package vn.torletix.mobile.others.notification

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("description")
    val description: String? = "",
    @SerializedName("icon")
    val icon: String? = "",
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("item_id")
    val itemId: Int? = 0,
    @SerializedName("item_type")
    val itemType: String? = "",
    @SerializedName("read")
    val read: Int? = 0,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("type")
    val type: String? = ""
)
