/*
 * Describes one question of a match, with its answer choices and the current user's bet, mapped
 * from JSON by Gson.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Question(
    @SerializedName("answers")
    val answers: ArrayList<Answer> = arrayListOf(),
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("match_id")
    val matchId: Int = 0,
    @SerializedName("question")
    val question: String = "",
    @SerializedName("user_bet")
    val userBet: UserBet? = null
)
