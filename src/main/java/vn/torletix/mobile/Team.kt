/*
 * Team record read from JSON with Gson; each property maps to its annotated key.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

data class Team(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("image") val image: String = "",
        @SerializedName("name") val name: String = ""
)
