/*
 * Drives the player screen for either a video or a live event, using the launching Activity's
 * intent extras to choose the type and item id. Requests go through ApiService on the io
 * scheduler, results come back on the main thread, and they are passed to the attached view. Live
 * chat uses a socket.io connection that connectSocket opens and that sendMessage and disconnect
 * then use. attachView stores the view that later methods cast to Activity, so it must run before
 * them. The token is read from SharedPreferences, and every subscription is added to one
 * CompositeDisposable.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package vn.torletix.mobile.player

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URLEncoder
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONObject
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.Video
import vn.torletix.mobile.di.ApiModule
import vn.torletix.mobile.network.ApiService
import vn.torletix.mobile.network.ArrayDataResponse
import vn.torletix.mobile.network.ObjectDataResponse
import vn.torletix.mobile.others.notification.MyFirebaseMessagingService

class PlayerPresenter(private val api: ApiService, private val sharedPreferences: SharedPreferences) : PlayerContract.Presenter<PlayerContract.View> {

    private var socket: Socket? = null

    private var view: PlayerContract.View? = null

    /**
     * Read once when the presenter is built; methods that use token!! throw if it was absent,
     * while the load methods skip the request when it is null.
     */
    private var token = sharedPreferences.getString("Authorization", null)

    private val disposables = CompositeDisposable()

    /**
     * Joda parses the string as an ISO timestamp; one without an offset is read as GMT, and one
     * with an offset is converted to GMT.
     */
    private fun toDateTime(timestamp: String): DateTime {
        val dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT"))
        return DateTime(timestamp, dateTimeZone)
    }

    /**
     * Besides returning the id, this sends a mark-read request whenever the intent carries a
     * notification id, and each caller (attachView, postComment, likeContent, loadComments)
     * triggers it again.
     */
    fun getItemId(intent: Intent): Int {
        // The notification id arrives as a String and must be numeric, or toInt throws before the
        // request is made.
        intent.extras?.getString(MyFirebaseMessagingService.notificationIdKey)?.let {
            val disposable =
                api.markNotificationRead(token!!, it.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NotificationReadSuccessHandler(), NotificationReadErrorHandler())
            disposables.add(disposable)
        }
        // The item id extra may arrive as an Int or as a String; a String must be numeric or
        // toInt throws, and missing extras throw on the !!.
        return when (val id = intent.extras!!.get(PlayerContract.EXTRAS.itemIdKey)) {
            is Int -> {
                id
            }
            else -> {
                (id as String).toInt()
            }
        }
    }

    /**
     * Does nothing if connectSocket never ran, because socket stays null.
     */
    fun disconnect() {
        socket?.disconnect()
    }

    /**
     * The server reply is ignored by LikeSuccessHandler, and failures are only printed.
     */
    fun likeComment(commentId: Int) {
        val disposable =
            api.likeComment(token!!, commentId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(LikeSuccessHandler(), LikeErrorHandler())
        disposables.add(disposable)
    }

    override fun attachView(view: PlayerContract.View) {
        this.view = view
        // The view must be an Activity, or this cast throws a ClassCastException.
        val intent = (view as Activity).intent
        val contentType = getContentType(intent)
        val itemId = getItemId(intent)
        // Controls are set up for the content type before any details request starts, so the later
        // callbacks find them in place.
        view.setupControls(contentType)
        // Type 1 means a video with comments; any other type is treated as a live event with chat.
        if (contentType == 1) {
            loadVideoDetails(itemId)
            this.view?.setupCommentBox()
        } else {
            // Set up before the request; loadLiveEventDetails may then show the not-started label
            // if the event has not started.
            this.view?.setupChatBox()
            loadLiveEventDetails(itemId)
        }
    }

    /**
     * Whitespace-only input is dropped, and text like "  hi " is sent as "hi"; nothing is emitted
     * until connectSocket has set the socket.
     */
    fun sendMessage(message: String) {
        DebugLog.instance.log("sendMessage $message")
        if (message.isNotEmpty() && message.trim().isNotEmpty()) {
            socket?.emit("send_message", JSONObject().put("message", message.trim()))
        }
    }

    /**
     * An Int extra passes through as is; "video" maps to 1, while "event" and any other value map
     * to eventType, and missing extras throw on the !!.
     */
    fun getContentType(intent: Intent): Int {
        return when (val type = intent.extras!!.get(PlayerContract.EXTRAS.itemTypeKey)) {
            is Int -> type
            "event" -> PlayerContract.EXTRAS.eventType
            "video" -> 1
            else -> PlayerContract.EXTRAS.eventType
        }
    }

    /**
     * Returns null when no avatar has been stored.
     */
    fun getAvatar(): String? {
        return sharedPreferences.getString("avatar", null)
    }

    /**
     * forceNew opens a fresh connection instead of reusing a cached one; the query drops the first
     * seven characters of the token, so "Bearer xyz" is sent as "xyz".
     */
    fun connectSocket(eventId: Int) {
        DebugLog.instance.log("sadasdasdsadasdasdsa")
        val opts = IO.Options()
        opts.forceNew = true
        opts.query = "token=" + token?.substring(7)
        val io = IO.socket(ApiModule.CHAT_URL, opts)
        // on a socket event
        io
            .on(
                "connect",
                object : Emitter.Listener {
                    // Runs on each connect event, so a reconnect also sends the join again for the
                    // same event room.
                    override fun call(vararg args: Any?) {
                        DebugLog.instance.log("============= Socket.EVENT_CONNECT ==============")
                        io.emit("join", JSONObject().put("room", eventId).put("type", "events"))
                    }
                }
            )
            .on(
                "response_message",
                object : Emitter.Listener {
                    // The first argument is parsed with Gson into a Message, and a new Gson is
                    // created for each message; the view call is not moved to the main thread
                    // here.
                    override fun call(vararg args: Any?) {
                        DebugLog.instance.log("response_message " + args[0])
                        view?.showMessage(Gson().fromJson(args[0].toString(), Message::class.java))
                    }
                }
            )
        io.connect()
        // Stored only after connect is called, so any sendMessage that runs before this line is
        // dropped.
        socket = io
    }

    fun postComment(content: String) {
        DebugLog.instance.log("comment $content")
        // Whitespace-only comments are not sent; the trimmed text goes out encoded as UTF-8 form
        // data, e.g. "a b" becomes "a+b".
        val encodedContent = URLEncoder.encode(content.trim(), "UTF-8")
        if (encodedContent.isNotEmpty()) {
            // Relies on attachView having stored an Activity view; the item id is read again from
            // its intent.
            val intent = (view as Activity).intent
            val disposable =
                api.postComment(token!!, getItemId(intent).toString(), encodedContent.trim())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { objectDataResponse: ObjectDataResponse<Comment> -> view?.addComment(objectDataResponse.data) },
                        CommentErrorHandler()
                    )
            disposables.add(disposable)
        }
    }

    /**
     * The content type picks the path segment, so type 1 likes "videos" and any other type likes
     * "events".
     */
    fun likeContent() {
        val intent = (view as Activity).intent
        val contentType = getContentType(intent)
        val itemId = getItemId(intent)
        val disposable =
            api.likeItem(token!!, if (contentType == 1) "videos" else "events", itemId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ContentSuccessHandler(), ContentErrorHandler())
        disposables.add(disposable)
    }

    /**
     * Always requests "videos" comments for the current item with the given page, and it does
     * nothing while the token is null.
     */
    fun loadComments(page: Int) {
        if (token != null) {
            val intent = (view as Activity).intent
            val disposable =
                api.getComments(token!!, "videos", getItemId(intent).toString(), page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { streamCommentsResponse: ArrayDataResponse<Comment> -> view?.showComments(streamCommentsResponse.listData) },
                        CommentsErrorHandler()
                    )
            disposables.add(disposable)
        }
    }

    /**
     * Prints a failed comment post; the view is not told.
     */
    private class CommentErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Prints a failed comments load, and the view keeps whatever comments it already shows.
     */
    private class CommentsErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Ignores the mark-read reply; nothing on screen depends on it.
     */
    private class NotificationReadSuccessHandler : Consumer<ObjectDataResponse<Any>> {
        override fun accept(objectDataResponse: ObjectDataResponse<Any>) {}
    }

    private class NotificationReadErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * On success the view gets stream info, then the notification, then playback of the video
     * link, then related videos, all with content type 1.
     */
    fun loadVideoDetails(videoId: Int) {
        if (token != null) {
            val disposable =
                api.getVideo(token!!, videoId.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { videoResponse: ObjectDataResponse<Video> ->
                            val video = videoResponse.data
                            view?.showStreamInfo(
                                video.name,
                                video.description,
                                video.likes,
                                video.viewCount,
                                video.isLike,
                                1
                            )
                            view?.showNotification(video.name, video.image, video.id, 1)
                            view?.startPlayback(video.link)
                            view?.showRelatedVideos(video.relateVideos)
                        },
                        VideoErrorHandler()
                    )
            disposables.add(disposable)
        }
    }

    /**
     * Live events pass a null description and use the view count field named view.
     */
    fun loadLiveEventDetails(eventId: Int) {
        if (token != null) {
            val disposable =
                api.getEvent(token!!, eventId.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { liveEventResponse: ObjectDataResponse<LiveEvent> ->
                            val liveEvent = liveEventResponse.data
                            view?.showStreamInfo(
                                liveEvent.name,
                                null,
                                liveEvent.likes,
                                liveEvent.view,
                                liveEvent.isLike,
                                PlayerContract.EXTRAS.eventType
                            )
                            // the event has not started yet
                            if (DateTime().isBefore(toDateTime(liveEvent.startAt))) {
                                // Before the start time the view gets only the not-started label;
                                // the notification and the link are sent only in the else branch.
                                view?.showNotStarted()
                            } else {
                                view?.showNotification(
                                    liveEvent.name,
                                    liveEvent.image,
                                    liveEvent.id,
                                    PlayerContract.EXTRAS.eventType
                                )
                                view?.startPlayback(liveEvent.link)
                            }
                        },
                        LiveEventErrorHandler()
                    )
            disposables.add(disposable)
        }
    }

    /**
     * Prints a failed video load; the view gets no info and playback does not start.
     */
    private class VideoErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Prints a failed event load; the chat box set up in attachView stays in place.
     */
    private class LiveEventErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Prints a failed content like; the view is not told.
     */
    private class ContentErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Ignores the like reply body.
     */
    private class ContentSuccessHandler : Consumer<ObjectDataResponse<Any>> {
        override fun accept(objectDataResponse: ObjectDataResponse<Any>) {}
    }

    /**
     * Prints a failed comment like.
     */
    private class LikeErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Ignores the comment-like reply body.
     */
    private class LikeSuccessHandler : Consumer<ObjectDataResponse<Any>> {
        override fun accept(objectDataResponse: ObjectDataResponse<Any>) {}
    }
}
