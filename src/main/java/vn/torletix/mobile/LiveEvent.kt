/*
 * Describes a live event read from JSON through Gson key mappings, with an optional linked Game;
 * start, end and creation times stay raw strings. It extends Item.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

/**
 * likes, link and isLike are var, so they can be changed in place after parsing.
 */
data class LiveEvent(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("image")
    val image: String = "",

    @SerializedName("description")
    val description: String = "",

    @SerializedName("game_id")
    val gameId: Int?,

    @SerializedName("start_at")
    val startAt: String = "",

    @SerializedName("created_at")
    val createdAt: String = "",

    @SerializedName("end_at")
    val endAt: String = "",

    @SerializedName("active")
    val active: Int?,

    @SerializedName("view")
    val view: Int?,

    @SerializedName("likes")
    var likes: Int?,

    @SerializedName("link")
    var link: String = "",

    @SerializedName("is_like")
    var isLike: Boolean = false,

    @SerializedName("game")
    val game: Game?

): Item()
