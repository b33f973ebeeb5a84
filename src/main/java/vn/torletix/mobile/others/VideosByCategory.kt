/*
 * Gson model of one category and its videos. @Keep stops code shrinking from removing or renaming
 * it.
 */
package vn.torletix.mobile.others

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import vn.torletix.mobile.Video

@Keep
data class VideosByCategory(
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("videos")
    val videos: List<Video>
)
