/*
 * Shows a match's betting questions, lets the user choose an answer and a coin stake for each
 * question through one shared dialog, and holds the bets back until every question has been
 * answered. The presenter fills the screen through showMatch, showNotice and showQuestions.
 * showNotice builds the dialog and keeps its views in fields that BetConfirmClickListener rewires
 * for whichever row was tapped. isTimeOut comes from the match end date, and isBetDone is set
 * while binding rows that already carry a bet; together they decide how rows look and whether
 * leaving needs confirmation. A floating player is detached on pause and reattached on resume
 * while SessionHolder holds a video id.
 */
package vn.torletix.mobile.others.minigame

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.card.MaterialCardView
import java.util.Calendar
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.Question
import vn.torletix.mobile.R
import vn.torletix.mobile.RemoteControlReceiver
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.Team
import vn.torletix.mobile.hide
import vn.torletix.mobile.formatDateTime
import vn.torletix.mobile.loadImage
import vn.torletix.mobile.parseIsoDate
import vn.torletix.mobile.show
import vn.torletix.mobile.main.DraggableContainter
import vn.torletix.mobile.main.MainActivity
import vn.torletix.mobile.others.BaseActivity
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract
import vn.torletix.mobile.player.PlayerManager

class BetActivity : BaseActivity(), BetContract.BetView {
    companion object {

    }

    /**
     * Read in onCreate right after inject(this), and later by the send handler in
     * BetConfirmClickListener; reading a lateinit before it is assigned throws.
     */
    lateinit var presenter: BetContract.BetPresenter
    /**
     * Kept so showToast can cancel the previous message instead of queueing behind it.
     */
    private var toast: Toast? = null
    /**
     * Built once by showNotice and shared by every row; until then it is null, and the bet
     * buttons' safe calls show nothing.
     */
    internal var dialog: Dialog? = null
    /**
     * These four are filled by showNotice; BetConfirmClickListener resets their content and
     * listeners on each tap, so the dialog always acts for the last row tapped.
     */
    internal var questionText:TextView? = null
    internal var answerSpinner:Spinner? = null
    internal var coinSpinner:Spinner? = null
    internal var sendButton:Button? = null
    /**
     * Set only by showMatch; rows bound before it turns true keep their look until rebound, so
     * showMatch needs to run before showQuestions.
     */
    internal var isTimeOut:Boolean = false;
    /**
     * questionCount is compared with answeredCount in two places: in onBackPressed to ask for
     * confirmation, and in the send handler to submit the queued bets.
     */
    internal var questionCount:Int = 0
    internal var answeredCount:Int = 0
    internal var isBetDone:Boolean = false
    internal val coinOptions = arrayOf(100,200,500)

    /**
     * Bets queued by the send handler and passed to presenter.placeBet only once answeredCount
     * reaches questionCount.
     */
    internal val betRequests = ArrayList<BetRequestData>()

    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Builds the dialog but does not show it; BetConfirmClickListener shows it when a row's bet
     * button is tapped.
     */
    override fun showNotice(teamAImage:String, teamBImage:String) {
        dialog = Dialog(this, R.style.MyAlertDialogTheme)
        dialog?.setContentView(R.layout.dialog_bet_answer)
        val selectorAnswer = dialog?.findViewById<AppCompatSpinner>(R.id.selector_bet_answer)

        questionText = dialog?.findViewById<TextView>(R.id.txt_dialog_bet_question)
        answerSpinner = selectorAnswer
        coinSpinner = dialog?.findViewById<Spinner>(R.id.selector_bet_coin)

        dialog?.findViewById<ImageView>(R.id.img_dialog_bet_teama)?.let {
            it.loadImage(teamAImage, true)
        }

        dialog?.findViewById<ImageView>(R.id.img_dialog_bet_teamb)?.let {
            it.loadImage(teamBImage, true)
        }
        sendButton = dialog?.findViewById<Button>(R.id.btn_dialog_bet_send)

        // Cancel only closes the dialog; nothing is counted or queued.
        dialog?.findViewById<Button>(R.id.btn_dialog_bet_cancel)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog?.dismiss()
            }
        })
    }

    /**
     * Resets questionCount to the list size, so with 3 questions, answeredCount must reach 3
     * before the bets are sent.
     */
    override fun showQuestions(list: ArrayList<Question>) {
        questionCount = list.size
        findViewById<RecyclerView>(R.id.list_bets_questions).apply {
            layoutManager = LinearLayoutManager(this@BetActivity)
            adapter = BetQuestionAdapter(list)
        }
        DebugLog.instance.log( "timeOutMatch $isTimeOut")
    }

    /**
     * Fills the header and decides isTimeOut; the date text is only a display.
     */
    override fun showMatch(
        teamA: Team,
        teamB: Team,
        gameImage: String,
        startDate: String,
        endDate: String
    ) {
        findViewById<ImageView>(R.id.img_bet_team1).loadImage(teamA.image, true)
        findViewById<ImageView>(R.id.img_bet_team2).loadImage(teamB.image, true)
        findViewById<TextView>(R.id.txt_bet_team1).apply {
            text = teamA.name
        }
        findViewById<TextView>(R.id.txt_bet_team2).apply {
            text = teamB.name
        }
        findViewById<ImageView>(R.id.img_home_bet_game).loadImage(gameImage)
        DebugLog.instance.log( "startDate $startDate")
        // A startDate that fails to parse is printed and skipped, leaving the date field as it
        // was.
        try {
            findViewById<TextView>(R.id.txt_bet_date).apply {
                text = startDate.parseIsoDate()?.formatDateTime()
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

        val curr = Calendar.getInstance().time
        // A missing or unreadable endDate leaves the match open, as a bad startDate is only logged.
        val end = endDate?.parseIsoDate()

        // Example: an end date one minute in the past marks the match timed out, and every row
        // bound afterwards is disabled and shows a win or loss.
        if(end != null && end.before(curr)){
            isTimeOut = true
            DebugLog.instance.log( "timeOutMatch " + isTimeOut)
        }
    }

    /**
     * Cancelling first means a new message replaces one still on screen.
     */
    fun showToast(message: String) {
        toast?.cancel()

        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)

        toast?.show()
    }

    /**
     * Leaves at once when betting is over or already done; otherwise it confirms only if questions
     * remain unanswered.
     */
    override fun onBackPressed() {
        if(isTimeOut || isBetDone){
            finish()
            // When this screen is the root of its task, finishing would leave no screen behind;
            // MainActivity is started as the root of a fresh, cleared task.
            if (isTaskRoot) {
                val intent =
                    Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }else{
            // Example: with 3 questions and 1 answered, 1 < 3, so the exit dialog asks first; with
            // 3 of 3 answered it finishes directly.
            if(answeredCount < questionCount){
                MaterialDialog(this).show {
                    title(R.string.dialog_title_exit)
                    message(R.string.dialog_bet_message_exit)
                    positiveButton(R.string.agree) { dialog ->
                        dialog.dismiss()
                        finish()
                        if (isTaskRoot) {
                            val intent =
                                Intent(this@BetActivity, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                    negativeButton(R.string.disagree) { dialog ->
                        dialog.dismiss()
                    }
                }

            }else{
                finish()
                if (isTaskRoot) {
                    val intent =
                        Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(this)


        setContentView(R.layout.activity_bet)
        // The view must be attached before the presenter calls back into showMatch, showNotice or
        // showQuestions.
        presenter.attachView(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val action = supportActionBar
        action?.setDisplayHomeAsUpEnabled(true)
        action?.setDisplayShowHomeEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Closing the floating player sets both ids to -1, so onResume will not bring it back, and
        // frees the player and its notification.
        findViewById<ImageView>(R.id.btn_pip_close).setOnClickListener {
            findViewById<DraggableContainter>(R.id.draggable_container).hide()
            SessionHolder.instance.lastVideoId = -1
            SessionHolder.instance.lastContentType = -1
            PlayerManager.instance.release()
            RemoteControlReceiver.cancelNotification()
        }

        // Reopens the full player on the video the floating one was showing.
        findViewById<MaterialCardView>(R.id.fplayer).setOnClickListener {
            startActivity(
                Intent(this, PlayerActivity::class.java).apply {
                    putExtra(PlayerContract.EXTRAS.itemIdKey, SessionHolder.instance.lastVideoId)
                    putExtra(PlayerContract.EXTRAS.itemTypeKey, SessionHolder.instance.lastContentType)
                }
            )
        }
    }

    /**
     * Detaching the player while paused lets onResume reattach the shared PlayerManager player.
     */
    override fun onPause() {
        super.onPause()
        findViewById<DraggableContainter>(R.id.draggable_container).hide()
        findViewById<PlayerView>(R.id.player_pip).player = null
    }

    override fun onResume() {
        super.onResume()
        // -1 is the value the close button writes, meaning no video to float.
        if (SessionHolder.instance.lastVideoId != -1) {
            findViewById<DraggableContainter>(R.id.draggable_container).show()
            findViewById<PlayerView>(R.id.player_pip).player = PlayerManager.instance.player
            findViewById<PlayerView>(R.id.player_pip).keepScreenOn = true
            findViewById<PlayerView>(R.id.player_pip).useController = false
        }
    }

    inner class BetQuestionAdapter(
        private val questions: ArrayList<Question>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The same inflated row is passed as both arguments; onBindViewHolder reads it back
         * through holder.itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bet_question, parent, false)
            return BetQuestionViewHolder(view, view)
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val q = questions[position];
            val itemView = holder.itemView
            // Starting values handed to the row's listener; a row with an existing bet overwrites
            // answerId.
            var answerId:Int = 0
            var coin:Int = 100
            var answerText = ""

            itemView.findViewById<TextView>(R.id.txt_bet_question).apply {
                text = q.question
            }
            if(q.userBet != null){
                // Looks for the answer whose id matches the stored bet; if none matches, the
                // answer text and button are left unchanged, though the coin view below still
                // shows the bet.
                for(a in q.answers){
                    if(a.id == q.userBet?.answerId){
                        itemView.findViewById<TextView>(R.id.txt_bet_answer).apply { text = a.answer}
                        answerId = q.userBet!!.answerId
                        // Set by any row with a bet, so one earlier bet lets the back button leave
                        // without confirmation.
                        isBetDone = true
                        itemView.findViewById<Button>(R.id.btn_bet).apply {
                            setEnabled(false)
                            backgroundTintList = ContextCompat.getColorStateList(this@BetActivity, R.color.colorTabTextGrey)
                            setTextColor(getResources().getColor(android.R.color.background_dark))
                            text = "Đã cược"
                        }
                    }
                }
            }

            // After the deadline the button is disabled and greyed even on rows with no bet.
            if(isTimeOut){
                itemView.findViewById<Button>(R.id.btn_bet).setEnabled(false)
                itemView.findViewById<Button>(R.id.btn_bet).apply {
                    backgroundTintList = ContextCompat.getColorStateList(this@BetActivity, R.color.colorTabTextGrey)

                }
                itemView.findViewById<Button>(R.id.btn_bet).apply {
                    setTextColor(getResources().getColor(android.R.color.background_dark))
                }
            }
            // Per row: isBetDone is set by any question with a bet, and a row without one has no coins to show.
            if(q.userBet != null){
                itemView.findViewById<Button>(R.id.btn_bet).hide()
                itemView.findViewById<TextView>(R.id.tvCoinBet).show()
                itemView.findViewById<Button>(R.id.btn_bet).hide()
                if(isTimeOut){
                    // After the deadline, correct == 1 shows the stake as a gain in yellow; any
                    // other value shows it as a loss in red. Example: a 200-coin bet shows
                    // coint_add with 200 or coint_minus with 200.
                    if(q.userBet!!.correct == 1){
                        itemView.findViewById<TextView>(R.id.tvCoinBet).text = getString(R.string.coint_add, q.userBet!!.coin)
                        itemView.findViewById<TextView>(R.id.tvCoinBet).setTextColor(Color.YELLOW)
                    }else{
                        itemView.findViewById<TextView>(R.id.tvCoinBet).text = getString(R.string.coint_minus, q.userBet!!.coin)
                        itemView.findViewById<TextView>(R.id.tvCoinBet).setTextColor(Color.RED)
                    }
                }else{
                    itemView.findViewById<TextView>(R.id.tvCoinBet).text = getString(R.string.coint_bet, q.userBet?.coin)
                }
            }else{
                itemView.findViewById<TextView>(R.id.tvCoinBet).hide()
                itemView.findViewById<Button>(R.id.btn_bet).show()
            }
            // The listener is attached even to hidden or disabled buttons; it keeps these values
            // in mutable fields and passes itself to the spinner listeners.
            itemView.findViewById<Button>(R.id.btn_bet).setOnClickListener(
                BetConfirmClickListener(itemView, answerId, answerText, coin, this@BetActivity, q))

        }

        override fun getItemCount(): Int {
            return questions.size
        }
    }

    /**
     * Greys the text of the spinner's first child, the view that shows the current selection; the
     * cast assumes that child is a TextView.
     */
    inner class ItemSelectedListener:  AdapterView.OnItemSelectedListener{

        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {

            (adapterView?.getChildAt(0) as TextView).setTextColor(getResources().getColor(R.color.colorTextGrey))
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {

        }

    }


}
