/*
 * User bet record read from JSON with Gson; correct is held as an Int and has no default.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

data class UserBet (
    @SerializedName("answer_id") val answerId: Int = 0,
    @SerializedName("coin") val coin: Int = 0,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("correct") val correct: Int
)
