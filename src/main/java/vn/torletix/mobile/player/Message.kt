/*
 * Holds one chat message, its text and sender, as Gson maps it.
 */
package vn.torletix.mobile.player

import com.google.gson.annotations.SerializedName
import vn.torletix.mobile.UserData

data class Message(
    @SerializedName("message") val message: String = "",
    @SerializedName("user") val user:UserData
)
