package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

/**
 * A home banner: its image and the item (content_type "video", "event" ...) a tap opens.
 */
data class Banner(
    @SerializedName("image")
    val image: String = "",
    @SerializedName("content_id")
    val contentID: Int? = null,
    @SerializedName("content_type")
    val contentType: String? = null
)
