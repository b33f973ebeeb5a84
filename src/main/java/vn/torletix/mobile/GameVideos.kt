/*
 * Holds one game's JSON record, with keys mapped by Gson annotations, plus a nullable list of
 * Video entries.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * id defaults to -1, and videos has no default, so callers must pass a list or null.
 */
data class GameVideos(
    @SerializedName("background")
    val background: String = "",
    @SerializedName("id")
    val id: Int = -1,
    @SerializedName("image")
    val image: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("short_name")
    val shortName: String = "",
    @SerializedName("videos")
    val videos: ArrayList<Video>?
)
