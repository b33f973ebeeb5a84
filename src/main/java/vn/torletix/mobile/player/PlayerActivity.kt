/*
 * Runs the playback screen: it binds the player held by PlayerManager to player_view, shows the
 * stream's info, related videos and either a comment list or a live chat, and rearranges views
 * when the orientation changes. The presenter, attached in onCreate, calls back through the
 * PlayerContract.View methods; onResume connects the socket and onPause disconnects it.
 * SessionHolder.lastVideoId at -1 means no video is bound to the shared player, which makes
 * onCreate build a new player and startPlayback start the link. Back navigation, related-video
 * taps, notification launches and the recreate broadcast reset it.
 */
package vn.torletix.mobile.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.ui.PlayerControlView
import com.vanniktech.emoji.EmojiPopup
import io.reactivex.disposables.CompositeDisposable

import java.net.URLDecoder
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_player.*
import kotlinx.android.synthetic.main.item_chat.view.*
import kotlinx.android.synthetic.main.item_comment.view.*
import kotlinx.android.synthetic.main.item_featured_video.view.*
import kotlinx.android.synthetic.main.item_previous_comment.view.*

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Minutes
import org.joda.time.Seconds
import org.joda.time.Weeks
import org.joda.time.Years
import org.joda.time.format.DateTimeFormat
import org.jsoup.Jsoup

import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.R
import vn.torletix.mobile.RemoteControlReceiver
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.TorleTixApp
import vn.torletix.mobile.Video
import vn.torletix.mobile.hide
import vn.torletix.mobile.invisible
import vn.torletix.mobile.loadImage
import vn.torletix.mobile.setImeActionHandler
import vn.torletix.mobile.show
import vn.torletix.mobile.main.MainActivity
import vn.torletix.mobile.others.notification.MyFirebaseMessagingService

/**
 * Views are the synthetic properties of activity_player. showMessage and addComment both cast the
 * one list_player_sms adapter, so each works only after the matching setup method has installed
 * its adapter.
 */
class PlayerActivity : AppCompatActivity(), PlayerContract.View {

    /**
     * Filled by activityComponent.inject at the top of onCreate, before any other use. The
     * related-video listener, CommentAdapter and the like listeners all reach the presenter
     * through this field.
     */
    lateinit var presenter: PlayerPresenter

    private var descriptionVisible: Boolean = false
    /**
     * Built anew in each onResume and registered with LocalBroadcastManager; onDestroy unregisters
     * the one this field holds last.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Kept in a field so the watcher can detach and reattach itself around its own setText. Other
     * classes can read it, but only this activity sets it.
     */
    var textWatcher: TextWatcher? = null
        private set
    /**
     * Local copy of the content's like state and count. showStreamInfo seeds them from the values
     * passed in, and toggleLike flips them without waiting for a reply.
     */
    private var liked = false
    private var likeCount: Int = 0
    private val disposables = CompositeDisposable()

    /**
     * True while the landscape overlay chat and its compact input are shown; the exo_off_comment
     * button wired in setupControls flips it.
     */
    private var chatEnabled: Boolean = true

    // The view helpers are Kotlin extensions; this screen calls them in function form.
    private fun show(view: View) = view.show()
    private fun hide(view: View) = view.hide()
    private fun invisible(view: View) = view.invisible()

    /**
     * Walks the cause chain of a source error, starting at sourceException, and returns true as
     * soon as any link is a BehindLiveWindowException, meaning playback fell out of the live
     * window. Errors of any other type return false at once. onPlayerError uses the result to
     * decide on PlayerManager.restart.
     */
    private fun isBehindLiveWindow(error: ExoPlaybackException): Boolean {
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false
        }
        var cause: Throwable? = error.sourceException
        while (cause != null) {
            if (cause is BehindLiveWindowException) {
                return true
            }
            cause = cause.cause
        }
        return false
    }

    /**
     * Joda parses the string in ISO format. An offset written in the string is honoured, a string
     * without one is read as GMT, and the result is expressed in GMT. Unparseable text throws
     * IllegalArgumentException.
     */
    private fun toDateTime(updatedAt: String): DateTime {
        val zone = DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT"))
        return DateTime(updatedAt, zone)
    }

    /**
     * Counts under 1000 print as they are; larger ones are divided by 1000 and printed with one
     * decimal and a K. For example 1540 becomes 1.54, then "1.5K". String.format uses the default
     * locale, so the decimal mark can be a comma. There is no M step, so 2,000,000 prints as
     * "2000.0K".
     */
    private fun formatCount(count: Int): String {
        val countDouble = (count.toDouble()) / 1000
        return if (count < 1000)
            count.toString()
        else
            String.format("%.1fK", countDouble)
    }

    /**
     * eventType is the content type read from the intent. A value of 1 posts the input as a
     * comment, and any other value sends it as a live chat message. The text is read into a String
     * before the input is cleared, then the keyboard is hidden.
     */
    private fun sendComment(eventType: Int) {
        DebugLog.instance.log("Text ${inputtxt_player_chat.text}")
        if (eventType == 1) {
            presenter.postComment(inputtxt_player_chat.text.toString())
        } else {
            presenter.sendMessage(inputtxt_player_chat.text.toString())
            // In landscape the full input was opened from the compact bar, so after a chat send
            // the screen goes back to the compact bar over the video.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                invisible(viewshadow_player_sendsms)
                invisible(lo_player_sendsms)
                show(lo_player_sendsms_hor)
            }
        }
        inputtxt_player_chat.text?.clear()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(inputtxt_player_chat.windowToken, 0)

    }

    /**
     * Chooses from the description's current visibility, not from descriptionVisible, so it still
     * acts correctly after the scroll listener or an input tap has hidden the text. The arrow icon
     * is set to match the choice.
     */
    private fun toggleDescription() {
        if (txt_player_description.visibility == View.GONE) {
            //description is hidden
            descriptionVisible = true
            show(txt_player_description)
            img_player_down.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp)
        } else {
            descriptionVisible = false
            hide(txt_player_description)
            img_player_down.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp)
        }
    }

    /**
     * Decides by the state before the tap: when liked it decrements, when not liked it increments,
     * and only then is liked flipped. For example liked false with 999 likes becomes 1000, shown
     * as "1.0K". In landscape an unlike sets both like buttons to the white stroke drawable and
     * leaves txt_player_likes unchanged. In portrait an unlike sets img_player_like and refreshes
     * txt_player_likes. A like fills both buttons and refreshes the text in either orientation.
     */
    private fun toggleLike() {
        if (liked) {
            likeCount--
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                img_player_like.setImageResource(R.drawable.ic_heart_stroke_white_01)
                img_player_like_hor.setImageResource(R.drawable.ic_heart_stroke_white_01)
            } else {
                img_player_like.setImageResource(R.drawable.ic_heart_stroke_01)
                txt_player_likes.text = formatCount(likeCount)
            }
        } else {
            likeCount++
            img_player_like.setImageResource(R.drawable.ic_shape_01_3)
            img_player_like_hor.setImageResource(R.drawable.ic_shape_01_3)
            txt_player_likes.text = formatCount(likeCount)
        }
        // exo_likes is the count in the player's overlay; both paths refresh it.
        exo_likes.text = formatCount(likeCount)
        liked = !liked
        // Sends the tap to the server; the reply is ignored, so the local count stays.
        presenter.likeContent()
    }

    /**
     * Plays only when no video is bound to the shared player and a link is given. If the player
     * already carries a video from an earlier instance, the call leaves that video playing. After
     * starting, it records the intent's item id and content type so later onCreate calls reuse the
     * player.
     */
    override fun startPlayback(link: String?) {
        if (SessionHolder.instance.lastVideoId == -1 && link != null) {
            PlayerManager.instance.play(link)
            val type = presenter.getContentType(intent)
            val id = presenter.getItemId(intent)
            SessionHolder.instance.lastVideoId = id
            SessionHolder.instance.lastContentType = type
        }
    }

    /**
     * Kotlin's toString on a null String returns the text "null", so a missing name or thumbnail
     * reaches the notification as that word.
     */
    override fun showNotification(name: String?, thumbnail: String?, id: Int, type: Int) {
        RemoteControlReceiver.showNotification(this, name.toString(), thumbnail.toString(), type, id)
    }

    /**
     * like, viewCount and isLiked must be non-null, and presenter.getAvatar() must return
     * non-null, because each is forced with !! and a null throws NullPointerException. The method
     * fills the portrait card and the landscape overlay texts. It seeds liked and likeCount before
     * wiring the like buttons, so every toggleLike starts from the values passed here.
     */
    override fun showStreamInfo(name: String?, description: String?, like: Int?, viewCount: Int?, isLiked: Boolean?, contentType: Int) {

        DebugLog.instance.requireObject(this, "========= displayInfoByType ===========")

        txt_player_title?.let {
            it.text = name
        }

        // Event content has no description row. For other types, the title and the arrow both
        // toggle the description, and scrolling the list downwards (dy > 0) collapses it.
        if (contentType == PlayerContract.EXTRAS.eventType) {
            hide(txt_player_description)
            hide(img_player_down)
        } else {
            show(img_player_down)
            show(txt_player_description)
            img_player_down.setOnClickListener {
                toggleDescription()
            }
            txt_player_title.setOnClickListener {
                toggleDescription()
            }
            list_player_sms.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        hide(txt_player_description)
                        img_player_down.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp)
                    }
                }
            })
            txt_player_description?.let {
                // Jsoup parses the description as HTML, and text() returns only its visible text,
                // so tags never reach the TextView.
                it.text = Jsoup.parse(description).text()
            }
        }

        txt_player_viewcount?.let {
            it.text = formatCount(viewCount!!)
        }

        txt_player_likes?.let {
            it.text = formatCount(like!!)
        }

        exo_likes?.let {
            it.text = formatCount(like!!)
        }

        exo_viewcount?.let {
            it.text = formatCount(viewCount!!)
        }

        exo_title?.let {
            it.text = name
        }

        // Only the unliked icon depends on orientation, as in toggleLike.
        if (isLiked!!) {
            img_player_like.setImageResource(R.drawable.ic_shape_01_3)
        } else {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                img_player_like.setImageResource(R.drawable.ic_heart_stroke_white_01)
            } else {
                img_player_like.setImageResource(R.drawable.ic_heart_stroke_01)
            }
        }
        // isLiked was already forced with !! above, so the smart cast lets it be assigned to the
        // non-null liked.
        liked = isLiked
        likeCount = like!!

        img_player_like.setOnClickListener {
            toggleLike()
        }
        img_player_like_hor.setOnClickListener {
            toggleLike()
        }
        // Both chat inputs, portrait and compact landscape, show the presenter's avatar.
        img_player_chatavatar.loadImage(presenter.getAvatar()!!, true)
        img_player_chatavatar_hor.loadImage(presenter.getAvatar()!!, true)
    }

    /**
     * A tap clears the session, writes the chosen id and type into this activity's own intent, and
     * recreates it. The new instance reads those extras and finds lastVideoId at -1, so onCreate
     * releases the old player and builds a new one, and startPlayback plays the new link.
     */
    override fun showRelatedVideos(listVideo: ArrayList<Video>) {
        val adapter = VideoAdapter(listVideo, object : VideoClickListener {
            override fun onItemClick(videoId: Int, type: Int) {
                SessionHolder.instance.lastVideoId = -1
                SessionHolder.instance.lastContentType = -1
                intent.putExtra(PlayerContract.EXTRAS.itemIdKey, videoId)
                intent.putExtra(PlayerContract.EXTRAS.itemTypeKey, type)
                recreate()
            }
        })
        rvRelatedVideo.adapter = adapter
    }

    /**
     * Works only while list_player_sms holds a CommentAdapter; if it holds a ChatAdapter, the cast
     * throws ClassCastException.
     */
    override fun addComment(comment: Comment) {
        list_player_sms.adapter.let {
            (it as CommentAdapter).addComment(comment)
        }
    }

    /**
     * Add new message
     * @param message Message to add
     */
    override fun showMessage(message: Message) {
        // The work is posted to the UI thread, so the caller may be on any thread. The adapter
        // must be a ChatAdapter. In landscape list_player_sms is hidden, so the scroll goes to the
        // overlay list, which shares the same adapter. Either way the list lands on the new last
        // message.
        DebugLog.instance.log(message.message)
        runOnUiThread {
            list_player_sms.adapter.let {
                val adapter = it as ChatAdapter
                adapter.addMessage(message)
                val listChat = if (list_player_sms.visibility == View.VISIBLE) list_player_sms
                    else list_player_sms_hor
                listChat.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    /**
     * Puts the overlay into its portrait state: the title, view count, likes and chat switch stay
     * hidden until onConfigurationChanged shows them in landscape.
     */
    override fun setupControls(contentType: Int) {
        // A contentType of 1 shows the duration; anything else is treated as live and shows the
        // live label.
        if (contentType == 1) {
            show(lo_exo_duration)
            hide(exo_livelabel)
        } else {
            invisible(lo_exo_duration)
            show(exo_livelabel)
        }
        hide(exo_title)
        hide(exo_viewcount)
        hide(exo_likes)
        exo_off_comment?.let {
            hide(it)
        }
        // The icon follows the shared player's current volume, which can outlive this activity. A
        // tap treats only 0 as muted: 0 goes to 1, and any other value goes to 0.
        if (PlayerManager.instance.volume == 0F) {
            imgMuteAndUnMute.setImageDrawable(getDrawable(R.drawable.icon_player_mute))
        } else {
            imgMuteAndUnMute.setImageDrawable(getDrawable(R.drawable.icon_player_unmute))
        }
        imgMuteAndUnMute.setOnClickListener {
            val volume = PlayerManager.instance.volume
            DebugLog.instance.log("Volume $volume")
            if (volume == 0F) {
                PlayerManager.instance.volume = 1F
                imgMuteAndUnMute.setImageDrawable(getDrawable(R.drawable.icon_player_unmute))
            } else {
                PlayerManager.instance.volume = 0F
                imgMuteAndUnMute.setImageDrawable(getDrawable(R.drawable.icon_player_mute))
            }
        }
        // Only the landscape overlay is affected. The shared adapter keeps receiving messages
        // while the overlay is hidden, so turning chat back on shows what arrived in the meantime.
        exo_off_comment?.setOnClickListener {
            if (chatEnabled) {
                // Turn Off wrapper chat
                exo_off_comment.setImageResource(R.drawable.ic_speaker_notes_off_black_24dp)
                invisible(lo_player_sendsms_hor)
                invisible(list_player_sms_hor)
            } else {
                // Turn On wrapper chat
                show(list_player_sms_hor)
                show(lo_player_sendsms_hor)
                exo_off_comment.setImageResource(R.drawable.ic_chat_black_24dp)
            }
            chatEnabled = !chatEnabled
        }
        // exo_back runs the same path as the system back key.
        exo_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Appends one page of comments; this needs the CommentAdapter installed by setupCommentBox.
     */
    override fun showComments(items: ArrayList<Comment>) {
        list_player_sms.adapter.let {
            (it as CommentAdapter).addComments(items)
        }
    }

    override fun showNotStarted() {
        show(txt_notstart)
    }

    /**
     * The delayed scroll runs 100 ms later, after the ChatAdapter below is installed, so the
     * adapter is non-null by then; with no messages, lastPosition is -1. The box label is set only
     * when the layout has txt_player_boxlabel.
     */
    override fun setupChatBox() {
        txt_player_boxlabel?.let {
            it.text = "Trò chuyện"
        }
        Handler().postDelayed({
            val lastPosition = list_player_sms.adapter?.let { it.itemCount - 1 }
            list_player_sms.scrollToPosition(lastPosition!!)
        }, 100)

        list_player_sms.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list_player_sms.adapter = ChatAdapter()
    }

    /**
     * Installs a fresh CommentAdapter, whose page counter starts at 1, and asks for page 1. Later
     * pages are requested from the adapter's load-more row.
     */
    override fun setupCommentBox() {
        txt_player_boxlabel?.let {
            it.text = "Bình luận"
        }
        list_player_sms.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list_player_sms.adapter = CommentAdapter()
        presenter.loadComments(1)
    }

    /**
     * In landscape with the full chat input open, back only collapses it to the compact bar.
     * Otherwise the player is released and the session cleared only if playback has ended or is
     * idle. A player in any other state is kept, and its session stays set for the next onCreate
     * to reuse.
     */
    override fun onBackPressed() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (lo_player_sendsms.visibility == View.VISIBLE) {
                inputtxt_player_chat.clearFocus()
                invisible(lo_player_sendsms)
                invisible(viewshadow_player_sendsms)
                show(lo_player_sendsms_hor)
            } else {
                // Ended and idle are handled the same way: the session is reset to -1 so the next
                // screen builds a new player.
                if (PlayerManager.instance.getPlayer()?.playbackState == Player.STATE_ENDED) {
                    SessionHolder.instance.lastVideoId = -1
                    SessionHolder.instance.lastContentType = -1
                    PlayerManager.instance.release()
                } else {
                    if (PlayerManager.instance.getPlayer()?.playbackState == Player.STATE_IDLE) {
                        SessionHolder.instance.lastVideoId = -1
                        SessionHolder.instance.lastContentType = -1
                        PlayerManager.instance.release()
                    }
                }
                // When this screen is the task root, MainActivity is started with CLEAR_TASK and
                // NEW_TASK, replacing this task so back lands on the main screen instead of
                // leaving the app.
                if (isTaskRoot) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } else {
                    super.onBackPressed()
                }
            }
        } else {
            // Uses the same release and navigation rules as the landscape branch, without the
            // input collapse.
            if (PlayerManager.instance.getPlayer()?.playbackState == Player.STATE_ENDED) {
                SessionHolder.instance.lastVideoId = -1
                SessionHolder.instance.lastContentType = -1
                PlayerManager.instance.release()
            } else {
                if (PlayerManager.instance.getPlayer()?.playbackState == Player.STATE_IDLE) {
                    SessionHolder.instance.lastVideoId = -1
                    SessionHolder.instance.lastContentType = -1
                    PlayerManager.instance.release()
                }
            }
            if (isTaskRoot) {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                super.onBackPressed()
            }
        }

    }

    /**
     * Rebuilds the screen in place for the new orientation. In landscape the fullscreen flag is
     * set, the title card is hidden, and the player fills the height with the title and counts in
     * its overlay. The portrait input and list are hidden. For event content, a chat overlay and a
     * compact input are shown over the video.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //hide status bar
            val attrs = window.attributes
            // OR adds only the fullscreen bit and keeps the other window flags.
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
            //hide title
            hide(card_player_title)
            //set height player = 100%
            val params = player_view.layoutParams
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            player_view.layoutParams = params
            //show rich info
            show(exo_title)
            show(exo_viewcount)
            show(exo_likes)
            //hide input layout
            invisible(viewshadow_player_sendsms)
            invisible(lo_player_sendsms)
            //hide list comment
            hide(list_player_sms)
            // Only event content gets the overlay chat; other types have no list in landscape.
            val type = presenter.getContentType(intent)
            if (type == PlayerContract.EXTRAS.eventType) {
                DebugLog.instance.log("heerrerererere")
                exo_off_comment?.let {
                    show(it)
                }
                show(lo_player_sendsms_hor)
                show(list_player_sms_hor)
                list_player_sms_hor.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                // The overlay list reuses the portrait list's adapter, so messages added through
                // showMessage appear in both without copying.
                list_player_sms_hor.adapter = list_player_sms.adapter

                // While attached, the overlay chat swallows touches; a tap on the back button area still goes back
                val touchListener = object : RecyclerView.OnItemTouchListener {
                    // While attached, this receives every touch on the overlay list, because
                    // onInterceptTouchEvent claims them all. A touch whose x and y fall inside
                    // exo_back's x/y position plus its width and height calls onBackPressed; all
                    // other touches are dropped.
                    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                        DebugLog.instance.log(e.toString())
                        val left = exo_back.x
                        val right = exo_back.x + exo_back.width
                        if (e.x >= left && e.x <= right) {
                            val top = exo_back.y
                            val bottom = exo_back.y + exo_back.height
                            if (e.y >= top && e.y <= bottom) {
                                onBackPressed()
                            }
                        }
                    }

                    // Returning true hands every gesture to onTouchEvent, so the list neither
                    // scrolls nor clicks while the listener is attached.
                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                        //true: touch off not work, false: touch on work
                        return true
                    }

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

                    }
                }

                // While the player's controls show, the overlay is dimmed to 0.4, the landscape
                // like button stops taking clicks and touches are captured. When the controls
                // hide, all three are undone, and the same listener object is removed.
                player_view.setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
                    override fun onVisibilityChange(visibility: Int) {
                        if (visibility == View.VISIBLE) {
                            list_player_sms_hor.alpha = 0.4F
                            lo_player_sendsms_hor.alpha = 0.4F
                            img_player_like_hor.isClickable = false
                            list_player_sms_hor.addOnItemTouchListener(touchListener)
                        } else {
                            list_player_sms_hor.alpha = 1F
                            lo_player_sendsms_hor.alpha = 1F
                            img_player_like_hor.isClickable = true
                            list_player_sms_hor.removeOnItemTouchListener(touchListener)
                        }
                    }
                })
            }
        } else {
            //show title
            show(card_player_title)
            //show list comments
            show(list_player_sms)
            //show input layout
            show(viewshadow_player_sendsms)
            show(lo_player_sendsms)
            hide(lo_player_sendsms_hor)
            //hide overlay comment
            hide(list_player_sms_hor)
            //show status bar
            val attrs = window.attributes
            // AND with the inverted bit clears only the fullscreen flag.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            //set height player
            val params = player_view.layoutParams
            // MATCH_CONSTRAINT lets the layout's constraints size the player again in portrait.
            params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            player_view.layoutParams = params
            //hide rich info
            hide(exo_title)
            hide(exo_viewcount)
            hide(exo_likes)
            hide(exo_off_comment)
        }
    }

    /**
     * Order matters here. Injection fills presenter before getContentType is called, and the
     * layout must be set before any synthetic view is touched. attachView comes after the player
     * and the inputs are wired, so presenter callbacks find them ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TorleTixApp.Companion.activityComponent.inject(this)
        setContentView(R.layout.activity_player)

        // Requests the opposite of the current orientation. The request stays fixed until the
        // button is pressed again, so turning the device no longer rotates the screen.
        exo_rotate_screen.setOnClickListener {
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // A launch carrying a notification id always starts a fresh session, so the notified item
        // replaces whatever the shared player holds.
        if (intent?.extras?.getString(MyFirebaseMessagingService.notificationIdKey) != null) {
            SessionHolder.instance.lastVideoId = -1
            SessionHolder.instance.lastContentType = -1
        }

        val contentType = presenter.getContentType(intent)
        // Event content has no tab bar; other types get the comment and related-video tabs.
        if (contentType == PlayerContract.EXTRAS.eventType) {
            hide(layoutFakeTablayout)
        } else {
            show(layoutFakeTablayout)
        }

        // Related videos show in a two-column grid.
        rvRelatedVideo.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)

        // The comment tab turns its own text red, shows the start indicator, and shows the list
        // with its input while hiding related videos. The related tab does the reverse.
        tabComment.setOnClickListener {
            (it as TextView).setTextColor(resources.getColor(R.color.colorTextRed))
            tabRelateVideo.setTextColor(resources.getColor(R.color.colorTextLighterGrey))
            show(viewRedStart)
            hide(viewRedEnd)
            hide(rvRelatedVideo)
            show(lo_player_sendsms)
            show(viewshadow_player_sendsms)
            show(list_player_sms)
            hide(rvRelatedVideo)
        }

        tabRelateVideo.setOnClickListener {
            show(rvRelatedVideo)
            (it as TextView).setTextColor(resources.getColor(R.color.colorTextRed))

            tabComment.setTextColor(resources.getColor(R.color.colorTextLighterGrey))
            hide(viewRedStart)
            show(viewRedEnd)
            show(rvRelatedVideo)
            hide(lo_player_sendsms)
            hide(viewshadow_player_sendsms)
            hide(list_player_sms)
        }

        // When lastVideoId is set, the player from an earlier instance is reused and keeps its
        // position; for the same reason startPlayback skips the link in that case.
        if (SessionHolder.instance.lastVideoId == -1) {
            //new session: release the old player and start a new one
            if (PlayerManager.instance.getPlayer() != null) PlayerManager.instance.release()
            PlayerManager.instance.initialize(this)
        }
        // keepScreenOn holds the screen awake while player_view is attached.
        player_view.player = PlayerManager.instance.getPlayer()
        player_view.keepScreenOn = true
        player_view.useController = true
        // Errors and state changes of the shared player drive the media notification.
        PlayerManager.instance.getPlayer()?.let { player ->
            player.addListener(object : Player.Listener {

                // The as? cast is followed by !!, so any error that is not an ExoPlaybackException
                // throws here. Source errors remove the notification, and falling behind the live
                // window also restarts playback.
                override fun onPlayerError(playbackError: PlaybackException) {
                    val error = playbackError as? ExoPlaybackException
                    if (error!!.type == ExoPlaybackException.TYPE_SOURCE)
                        RemoteControlReceiver.cancelNotification()

                    if (isBehindLiveWindow(error)) {
                        PlayerManager.instance.restart()
                    }
                }

                override fun onPlayerStateChanged(
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {
                    // Ended removes the notification; ready refreshes its play or pause icon.
                    if (playbackState == Player.STATE_ENDED)
                        RemoteControlReceiver.cancelNotification()
                    else if (playbackState == Player.STATE_READY) {
                        DebugLog.instance.log(PlayerManager.instance.getPlayer()?.playWhenReady.toString())
                        RemoteControlReceiver.updatePlayPauseIcon()
                    }

                }
            })
        }

        // The keyboard's done action and the send icon both go through sendComment, with the
        // content type read at creation.
        inputtxt_player_chat.setImeActionHandler(EditorInfo.IME_ACTION_DONE) {
            sendComment(contentType)
        }
        // Tapping the compact landscape input swaps to the full input and forces the keyboard
        // open; back or a chat send swaps it back.
        inputtxt_player_chat_hor.setOnClickListener {
            show(viewshadow_player_sendsms)
            hide(lo_player_sendsms_hor)
            show(lo_player_sendsms)
            lo_player_sendsms.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        presenter.attachView(this)
        // Give the plugin the rootView, the EditText-EmojiKeyboard will need it for various reasons.
        val popup = EmojiPopup.Builder.fromRootView(layout_player_activity)
            .build(inputtxt_player_chat)

        imgEmoji.setOnClickListener(EmojiButtonClickListener(popup))

        imgSendAction.setOnClickListener {
            sendComment(contentType)
        }

        // Rewrites typed emoticons as emoji. onTextChanged replaces the whole text, so
        // afterTextChanged moves the cursor to the end each time, and an edit in the middle also
        // moves the cursor to the end.
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inputtxt_player_chat.setSelection(inputtxt_player_chat.text!!.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {
                // The watcher detaches before setText and reattaches after; otherwise setText
                // would call onTextChanged again without end.
                inputtxt_player_chat.removeTextChangedListener(textWatcher)
                var comment = inputtxt_player_chat.text.toString()
                // Each replacement is a percent-encoded sequence turned into text by the
                // one-argument URLDecoder.decode, which uses the platform default charset. The
                // seven patterns are replaced in the order written.
                comment = comment.replace(":D", URLDecoder.decode("%F0%9F%98%84"))
                comment = comment.replace(":)", URLDecoder.decode("%F0%9F%98%8A"))
                comment = comment.replace(":(", URLDecoder.decode("%F0%9F%98%9E"))
                comment = comment.replace(":/", URLDecoder.decode("%F0%9F%98%95"))
                comment = comment.replace(":*", URLDecoder.decode("%F0%9F%98%98"))
                comment = comment.replace("-_-", URLDecoder.decode("%F0%9F%98%91"))
                comment = comment.replace(":|", URLDecoder.decode("%F0%9F%98%90"))
                inputtxt_player_chat.setText(comment)
                inputtxt_player_chat.addTextChangedListener(textWatcher)
            }

        }

        inputtxt_player_chat.addTextChangedListener(textWatcher)
        // Tapping the input collapses the description, as a downward scroll does.
        inputtxt_player_chat.setOnClickListener {
            hide(txt_player_description)
            img_player_down.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp)
        }
    }

    /**
     * Unregisters the receiver left by the last onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        receiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
    }

    /**
     * The socket is closed whenever the screen leaves the foreground, and onResume opens it again.
     */
    override fun onPause() {
        super.onPause()
        presenter.disconnect()
    }

    /**
     * Registers a local receiver for "RECREATE_ACTIVITY", which clears the session and recreates
     * the screen, so onCreate builds a new player and startPlayback plays again. The socket is
     * then connected for this intent's item id.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("RECREATE_ACTIVITY")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "RECREATE_ACTIVITY") {
                    DebugLog.instance.log("WHAT")
                    SessionHolder.instance.lastVideoId = -1
                    SessionHolder.instance.lastContentType = -1
                    recreate()
                }
            }
        }
        receiver?.let {
            LocalBroadcastManager.getInstance(this).registerReceiver(it, filter)
        }
        presenter.connectSocket(presenter.getItemId(intent))
        DebugLog.instance.log("ID ${presenter.getItemId(intent)}")
    }

    /**
     * Each tap opens or closes the emoji keyboard built in onCreate.
     */
    class EmojiButtonClickListener(private val popup: EmojiPopup): View.OnClickListener {
        override fun onClick(view: View?) {
            popup.toggle()
        }
    }

    /**
     * items holds the loaded comments in order, followed by one PreviousMarker at the end as the
     * load-more row. page is the last page requested; it grows by one for each tap on that row.
     */
    inner class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var page = 1
        private val items = ArrayList<Any>()

        /**
         * Drops the trailing marker, then appends the page and a new marker. Example: [c1, c2, M]
         * has lastPosition 2. M is removed, three comments and M are appended, giving [c1, c2, c3,
         * c4, c5, M], and three items from position 2 are reported inserted. An empty page still
         * removes the marker, so the load-more row disappears.
         */
        fun addComments(comments: ArrayList<Comment>) {

            var lastPosition = if (items.size > 0) {
                items.size - 1
            } else {
                0
            }

            // The test lastPosition > 0 removes the marker only when at least two items exist. A
            // marker is only ever added after at least one comment, so every list that has a
            // marker passes the test.
            if (lastPosition > 0) {
                val lastItem = items[lastPosition]
                if (lastItem is PreviousMarker) {
                    DebugLog.instance.log("lastItem is Previous")
                    items.removeAt(lastPosition)
                }
            }

            if (comments.size > 0) {
                items.addAll(comments)
                items.add(PreviousMarker())
                notifyItemRangeInserted(lastPosition, comments.size)
            } else {
                notifyItemRemoved(lastPosition)
            }
        }

        /**
         * Appends one comment after the existing ones and re-adds the marker. Example: [c1, M]
         * gives lastPosition 1; M is removed, [c1, c, M] results, and positions 1 and 2 are
         * reported changed.
         */
        fun addComment(comment: Comment) {
            var lastPosition = if (items.size > 0) {
                items.size - 1
            } else {
                0
            }

            if (lastPosition > 0) {
                val lastItem = items[lastPosition]
                if (lastItem is PreviousMarker) {
                    DebugLog.instance.log("lastItem is Previous")
                    items.removeAt(lastPosition)
                }
            }

            items.add(comment)
            items.add(PreviousMarker())

            notifyItemRangeChanged(lastPosition, 2)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * 1 marks a Comment row and 0 the marker row; onCreateViewHolder picks layouts by the same
         * numbers.
         */
        override fun getItemViewType(position: Int): Int {
            val item = items[position]
            return if (item is Comment) 1 else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item is Comment) {
                // user and its avatar must be non-null, or !! throws. content is URL-decoded as
                // UTF-8, so + turns into a space and a malformed % sequence throws
                // IllegalArgumentException.
                holder.itemView.img_comment_avatar.loadImage(item.user?.avatar!!, true)
                holder.itemView.txt_comment_message.text = URLDecoder.decode(item.content, "UTF-8")
                holder.itemView.txt_comment_username.text = item.user.name
                if (item.isLike) {
                    holder.itemView.txt_comment_likes.setTextColor(holder.itemView.resources.getColor(R.color.colorAccent))
                } else {
                    holder.itemView.txt_comment_likes.setTextColor(holder.itemView.resources.getColor(R.color.colorTextDarkGrey))
                }
                holder.itemView.txt_comment_likes.text = formatLikes(item.likes)
                // A new listener is set on each bind, so a recycled row always acts on the comment
                // it now shows.
                holder.itemView.txt_comment_likes.setOnClickListener(CommentLikeClickListener(holder.itemView, this, item))

                // The age is given in the largest unit that is still under its limit: under 60
                // seconds, then 60 minutes, 24 hours, 7 days and 52 weeks, otherwise years.
                // Example: 90 minutes ago gives 5400 seconds and 90 minutes, both over their
                // limits, then 1 hour. A time in the future gives negative seconds and stays in
                // the seconds case.
                val timeNow = DateTime.now()
                val updatedTime = toDateTime(item.updatedAt!!)
                val seconds = Seconds.secondsBetween(updatedTime, timeNow).seconds
                val ageText = if (seconds < 60) {
                    "  -  $seconds giây trước  -  "
                } else {
                    val minutes = Minutes.minutesBetween(updatedTime, timeNow).minutes
                    if (minutes < 60) {
                        "  -  $minutes phút trước  -  "
                    } else {
                        val hours = Hours.hoursBetween(updatedTime, timeNow).hours
                        if (hours < 24) {
                            "  -  $hours giờ trước  -  "
                        } else {
                            val days = Days.daysBetween(updatedTime, timeNow).days
                            if (days < 7) {
                                "  -  $days ngày trước  -  "
                            } else {
                                val weeks = Weeks.weeksBetween(updatedTime, timeNow).weeks
                                if (weeks < 52) {
                                    "  -  $weeks tuần trước  -  "
                                } else {
                                    val years = Years.yearsBetween(updatedTime, timeNow).years
                                    "  -  $years năm trước  -  "
                                }
                            }
                        }
                    }
                }
                holder.itemView.txt_comment_updateat.text = ageText
            } else {
                // The marker row shows an underlined label, and a tap raises page and requests
                // that page. Each tap advances page even if the previous request has not returned.
                val content = SpannableString("Tải thêm bình luận")
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                holder.itemView.txt_previous.text = content
                holder.itemView.setOnClickListener {
                    page++
                    presenter.loadComments(page)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) CommentViewHolder(
                parent,
                LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
            ) else
                PreviousViewHolder(
                    parent,
                    LayoutInflater.from(parent.context).inflate(R.layout.item_previous_comment, parent, false)
                )
        }

        /**
         * Builds the like label with only the word underlined. 5 gives "5 " plus the word,
         * underlined from index 2. 1540 gives "1.5K " plus the word, underlined from index 5. Zero
         * or less shows the word alone, fully underlined. The prefix length is formatted the same
         * way as the text, so the two match.
         */
        private fun formatLikes(value: Int): SpannableString {
            val thousands = value.toDouble() / 1000
            var text = if (value > 0) {
                if (value < 1000) {
                    "$value Thích"
                } else {
                    String.format("%.1fK Thích", thousands)
                }
            } else {
                "Thích"
            }

            val content = SpannableString(text)
            if (1 <= value && value <= 999) {
                content.setSpan(UnderlineSpan(), "$value ".length, content.length, 0)
            } else if (value >= 1000) {
                content.setSpan(UnderlineSpan(), String.format("%.1fK ", thousands).length, content.length, 0)
            } else {
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
            }
            return content
        }

        /**
         * Flips the like state on the Comment object itself, whose fields are var, so a later
         * rebind shows the same count. It updates the row's TextView directly without notifying
         * the adapter, then passes the comment id to the presenter.
         */
        inner class CommentLikeClickListener(private val itemView: View,private val adapter:CommentAdapter, private val comment: Comment) : View.OnClickListener {
            override fun onClick(view: View?) {
                val resources = itemView.resources

                if(comment.isLike){
                    comment.likes -= 1
                    itemView.findViewById<TextView>(R.id.txt_comment_likes).text = adapter.formatLikes(comment.likes)
                    itemView.findViewById<TextView>(R.id.txt_comment_likes).setTextColor(resources.getColor(R.color.colorTextDarkGrey))
                }
                else{
                    comment.likes += 1
                    itemView.findViewById<TextView>(R.id.txt_comment_likes).text = adapter.formatLikes(comment.likes)
                    itemView.findViewById<TextView>(R.id.txt_comment_likes).setTextColor(resources.getColor(R.color.colorAccent))
                }

                comment.isLike = !comment.isLike
                presenter.likeComment(comment.id)
            }

        }

        /**
         * Both holders only carry itemView; rows are bound through synthetic lookups on it.
         */
        inner class CommentViewHolder(private val group: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)

        inner class PreviousViewHolder(private val group: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Type of the load-more row. Rows are told apart by type, so its instances carry no data.
     */
    private class PreviousMarker

    /**
     * Every tap reports type 1 whatever the video, and video.image must be non-null for the
     * thumbnail.
     */
    inner class VideoAdapter(private val list: ArrayList<Video>, private val listener: VideoClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val video = list[position]
            hide(holder.itemView.txt_video_game)
            holder.itemView.txt_video_title.text = video.name
            holder.itemView.img_video_thumb.loadImage(video.image!!)

            holder.itemView.setOnClickListener {
                listener.onItemClick(video.id, 1)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_featured_video, parent, false)
            // The same inflated view is passed as both constructor arguments.
            return PlaylistViewHolder(view, view)
        }
    }

    /**
     * Append-only list of live messages. Each add notifies one insertion at the new last index,
     * which showMessage then scrolls to.
     */
    inner class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val messages: ArrayList<Message> = ArrayList()

        fun addMessage(message: Message) {
            messages.add(message)
            notifyItemInserted(messages.size - 1)
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        /**
         * The time shown is the device clock at bind time, formatted HH:mm, so a row rebound later
         * shows a later time. message is URL-decoded as UTF-8, and user.avatar must be non-null.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = messages[position]
            holder.itemView.txt_chat_username.text = item.user.name
            holder.itemView.txt_chat_message.text = URLDecoder.decode(item.message, "UTF-8")
            holder.itemView.img_chat_avatar.loadImage(item.user.avatar!!, true)
            holder.itemView.txt_chat_date.text =
                    DateTimeFormat.forPattern("HH:mm").print(DateTime().toLocalTime()) + "  -  "
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false)
            return ChatViewHolder(view, view)
        }
    }

    /**
     * VideoAdapter calls this with the tapped video's id and a type; showRelatedVideos uses it to
     * restart this screen.
     */
    interface VideoClickListener {
        fun onItemClick(videoId: Int, type: Int)
    }
}
