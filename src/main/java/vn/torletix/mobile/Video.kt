/*
 * Describes one video record as Gson reads it from JSON, with its game, category labels and
 * related videos nested as further Video objects, so one response can carry a tree of videos.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Each SerializedName ties a JSON key to a property; the key differs from the property name for
 * view (viewCount) and relates (relateVideos), and like and likes stay separate fields.
 */
data class Video(
    @SerializedName("active")
    val active: Int?,
    @SerializedName("categoryLabels")
    val categoryLabels: List<CategoryLabel>?,
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("deleted_at")
    val deletedAt: Any?,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("feature")
    val feature: Int?,
    @SerializedName("game")
    val game: Game?,
    @SerializedName("game_id")
    val gameId: Int?,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("image")
    val image: String = "",
    @SerializedName("is_like")
    val isLike: Boolean?,
    @SerializedName("like")
    val like: Int?,
    @SerializedName("likes")
    val likes: Int?,
    @SerializedName("link")
    val link: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("position")
    val position: Int?,
    @SerializedName("updated_at")
    val updatedAt: Any?,
    @SerializedName("view")
    val viewCount: Int?,
    @SerializedName("relates")
    val relateVideos: ArrayList<Video> = ArrayList<Video>()
)
