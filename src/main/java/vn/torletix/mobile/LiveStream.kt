/*
 * Models a live stream read from JSON, renaming keys such as name to title and link to streamUrl;
 * it extends Item.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

/**
 * type has no JSON mapping and defaults to ITEM; it is var, so it can be reset after construction.
 */
data class LiveStream(
    var type: String = "ITEM",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val title: String? = "",
    @SerializedName("link")
    val streamUrl: String? = "",
    @SerializedName("view")
    val views: Int = 0,
    @SerializedName("output_link")
    val outputLink: String? = "",
    @SerializedName("image")
    val thumbnail: String? = "",
    @SerializedName("streamer")
    val streamer: Streamer? = null,
    @SerializedName("game")
    val game: Game? = null,
    @SerializedName("streamer_name")
    val streamerName: String? = "",
    @SerializedName("streamer_avatar")
    val streamerAvatarUrl: String? = "",
) : Item()
