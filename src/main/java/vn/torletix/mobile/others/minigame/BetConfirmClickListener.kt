/*
 * Fills the shared bet dialog for one question and, when Send is tapped, marks that row as bet and
 * queues the bet in the activity. Once the activity's answered count equals its question count,
 * every queued bet is sent through the presenter. Example: with 3 questions, the first two sends
 * only queue, and the third submits all three.
 */
package vn.torletix.mobile.others.minigame

import android.graphics.Color
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import vn.torletix.mobile.Question
import vn.torletix.mobile.R
import vn.torletix.mobile.hide
import vn.torletix.mobile.show

class BetConfirmClickListener(
    internal val itemView: View,
    internal var answerId: Int,
    internal var answerText: String,
    internal var coin: Int,
    internal val activity: BetActivity,
    internal val question: Question
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The coin spinner goes back to its first entry on every open, so a stake chosen for a
        // previous row does not carry over.
        activity.coinSpinner?.setSelection(0)
        activity.questionText?.text = question.question
        val answerList = ArrayList<String?>()
        for(a in question.answers){
            answerList.add(a.answer)
        }
        val answerAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, answerList)
        answerAdapter.setDropDownViewResource(R.layout.my_dropdown_item)
        activity.answerSpinner?.adapter = answerAdapter
        activity.answerSpinner?.onItemSelectedListener = AnswerSpinnerListener(this)
        activity.coinSpinner?.onItemSelectedListener = CoinSpinnerListener(this)
        // Replaces the previous row's handler, so Send always acts for the last row tapped.
        activity.sendButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemView.findViewById<Button>(R.id.btn_bet).apply {
                    setEnabled(false)
                    backgroundTintList = ContextCompat.getColorStateList(activity, R.color.colorTabTextGrey)
                    setTextColor(getResources().getColor(android.R.color.background_dark))
                    text = "Đã cược"
                }
                itemView.findViewById<Button>(R.id.btn_bet).hide()
                itemView.findViewById<TextView>(R.id.tvCoinBet).show()
                itemView.findViewById<TextView>(R.id.tvCoinBet).text = activity.getString(R.string.coint_bet, coin)
                itemView.findViewById<TextView>(R.id.tvCoinBet).setTextColor(Color.YELLOW)
                itemView.findViewById<TextView>(R.id.txt_bet_answer).text = answerText
                // Counts only sends made on this screen; rows that already had a bet hide their
                // button and add nothing.
                activity.answeredCount += 1
                activity.betRequests.add(BetRequestData(answerId
                    ,coin
                    ,question.id))

                if(activity.answeredCount == activity.questionCount){
                    for (request in activity.betRequests){
                        activity.presenter.placeBet(request.currentAnswerID, request.currentCoin, request.questionID)
                    }
                }
                activity.dialog?.dismiss()
            }
        })
        val dialog = activity.dialog
        dialog?.show()
    }

}
