package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

/**
 * A category a video is filed under.
 */
data class CategoryLabel(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
