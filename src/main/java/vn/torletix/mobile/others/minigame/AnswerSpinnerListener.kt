/*
 * The position indexes straight into listener.question.answers, so the spinner's items must follow
 * that list's order.
 */
package vn.torletix.mobile.others.minigame

import android.view.View
import android.widget.AdapterView

/**
 * Writes the answer picked in the dialog's answer spinner into the question's click listener.
 */
class AnswerSpinnerListener(private val listener: BetConfirmClickListener) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val answer = listener.question.answers[position]
        listener.answerId = answer.id
        // A null answer text is stored as an empty string.
        listener.answerText = answer.answer ?: ""
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }
}
