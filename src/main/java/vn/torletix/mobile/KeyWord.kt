/*
 * Maps a JSON object's id and name keys onto a Kotlin data class.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

data class KeyWord(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
