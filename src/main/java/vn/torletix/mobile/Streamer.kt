/*
 * Streamer record read from JSON with Gson; name has no default value, and isFollow is the only
 * mutable property.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

data class Streamer(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String,
        @SerializedName("avatar") val avatarUrl: String = "",
        @SerializedName("code") val code: String = "",
        @SerializedName("is_follow") var isFollow: Boolean = false) : Item()
