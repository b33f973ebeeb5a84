/*
 * Holds one match as read from JSON by Gson, with each snake_case key mapped to a property. The
 * two teams and the game appear both as nested objects and as plain ids, and the match's questions
 * come along as a list.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The two point fields are Int?, so an explicit JSON null comes through as null rather than 0, and
 * readers must handle both.
 */
data class Match(
    @SerializedName("end_at")
    val endAt: String = "",
    @SerializedName("first_team")
    val firstTeam: Team? = null,
    @SerializedName("first_team_id")
    val firstTeamId: Int = 0,
    @SerializedName("game")
    val game: Game? = null,
    @SerializedName("game_id")
    val gameId: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("questions")
    val questions: ArrayList<Question> = arrayListOf(),
    @SerializedName("second_team")
    val secondTeam: Team? = null,
    @SerializedName("second_team_id")
    val secondTeamId: Int = 0,
    @SerializedName("start_at")
    val startAt: String = "",
    @SerializedName("tour_id")
    val tourId: Int = 0,
    @SerializedName("tournament")
    val tournament: Tournament = Tournament(),
    @SerializedName("first_team_point")
    val firstTeamPoint: Int? = 0,
    @SerializedName("second_team_point")
    val secondTeamPoint: Int? = 0
)
