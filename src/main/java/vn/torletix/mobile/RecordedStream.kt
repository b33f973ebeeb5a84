/*
 * Describes a recorded stream read from JSON by Gson, typed as an Item so it can sit wherever
 * Items are expected.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

/**
 * The fields view, userId, gameId and game have no defaults and may be null, while duration is
 * Any?, so it keeps whatever JSON value arrives.
 */
data class RecordedStream(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("link")
    val link: String = "",
    @SerializedName("view")
    val view: Int?,
    @SerializedName("duration")
    val duration: Any?,
    @SerializedName("user_id")
    val userId: Int?,
    @SerializedName("game_id")
    val gameId: Int?,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("game")
    val game: Game?
): Item()
