package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

/**
 * One possible answer to a bet question.
 */
data class Answer(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("answer")
    val answer: String? = ""
)
