package vn.torletix.mobile.player

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import com.google.gson.Gson
import java.net.URLEncoder
import java.util.TimeZone
import org.json.JSONObject
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.Video
import vn.torletix.mobile.network.ApiService
import vn.torletix.mobile.network.ArrayDataResponse
import vn.torletix.mobile.network.ObjectDataResponse
import vn.torletix.mobile.others.notification.MyFirebaseMessagingService

class PlayerPresenter(private val api: ApiService, private val sharedPreferences: SharedPreferences) : PlayerContract.Presenter<PlayerContract.View2> {

    private var socket: c.c.b.e_2? = null

    private var view: PlayerContract.View2? = null

    /**
     * Read once when the presenter is built and never reassigned, so a later change to the stored
     * value is not picked up.
     */
    private var token = sharedPreferences.getString("Authorization", null)

    private val disposables = c.b.b.a_2()

    private fun toDateTime(timestamp: String): org.a.a.b_2 {
        // Uses the GMT zone rather than the device default when building the value from the
        // timestamp.
        val dateTimeZone = org.a.a.f_2.a(TimeZone.getTimeZone("GMT"))
        return org.a.a.b_2(timestamp, dateTimeZone)
    }

    fun getEventId(intent: Intent): Int {
        // Only present when opened from a notification; the id must be numeric, and a null token
        // throws before the request is made.
        intent.extras?.getString(MyFirebaseMessagingService.notificationIdKey)?.let {
            val disposable =
                api.markNotificationRead(token!!, it.toInt())
                    .b(c.b.h.a_2.b())
                    .a(c.b.a.b.a_2.a())
                    .a(ReactionSuccessHandler(), ReactionErrorHandler())
            disposables.a(disposable)
        }
        // The event id extra may arrive as an Int or as a String; a String must be numeric or
        // toInt throws, and missing extras throw on the !!.
        return when (val id = intent.extras!!.get(PlayerContract.ExtraKeys.eventIdKey)) {
            is Int -> {
                id
            }
            else -> {
                (id as String).toInt()
            }
        }
    }

    fun disconnect() {
        socket?.d()
    }

    fun sendLike(id: Int) {
        val disposable =
            api.likeComment(token!!, id.toString())
                .a(c.b.a.b.a_2.a())
                .b(c.b.h.a_2.b())
                .a(LikeSuccessHandler(), LikeErrorHandler())
        disposables.a(disposable)
    }

    override fun attachView(view: PlayerContract.View2) {
        this.view = view
        // The view must be an Activity; later calls that cast view also need attachView to have
        // run first.
        val intent = (view as Activity).intent
        val contentType = getContentType(intent)
        val eventID = getEventId(intent)
        view.showLikeCount(contentType)
        if (contentType == 1) {
            loadVideoDetails(eventID)
            // Shown right after the request starts, before the video details arrive.
            this.view?.showEmptyState()
        } else {
            // Hidden before the request; loadLiveEventDetails may show loading again if the event
            // has not started.
            this.view?.hideLoading()
            loadLiveEventDetails(eventID)
        }
    }

    fun sendMessage(message: String) {
        DebugLog.log("sendMessage $message")
        // Whitespace-only messages are not sent; the trimmed text is what goes out.
        if (message.isNotEmpty() && message.trim().isNotEmpty()) {
            socket?.a("send_message", JSONObject().put("message", message.trim()))
        }
    }

    fun getContentType(intent: Intent): Int {
        // Only the string "video" maps to 1; "event", any other value, and a missing key all fall
        // back to eventType.
        return when (val id = intent.extras!!.get(PlayerContract.ExtraKeys.contentTypeKey)) {
            is Int -> id
            "event" -> PlayerContract.ExtraKeys.eventType
            "video" -> 1
            else -> PlayerContract.ExtraKeys.eventType
        }
    }

    fun getAvatar(): String? {
        return sharedPreferences.getString("avatar", null)
    }

    fun connectSocket(eventId: Int) {
        DebugLog.log("sadasdasdsadasdasdsa")
        val opts = c.c.b.b_2.a_2()
        opts.a = true
        // Drops the first seven characters of the stored Authorization value, so "Bearer abc"
        // becomes "token=abc"; a stored value shorter than seven characters makes substring throw.
        opts.o = "token=" + token?.substring(7)
        val io = c.c.b.b_2.a("https://socket.example/", opts)
        // on a socket event
        io
            .a(
                "connect",
                object : c.c.c.a_2.a_3 {
                    override fun a(o: Array<Any>) {
                        DebugLog.log("============= Socket.EVENT_CONNECT ==============")
                        // The room join is sent from the connect handler, so it goes out each time
                        // a connect event arrives.
                        io.a("join", JSONObject().put("room", eventId).put("type", "events"))
                    }
                }
            )
            .a(
                "response_message",
                object : c.c.c.a_2.a_3 {
                    override fun a(o: Array<Any>) {
                        DebugLog.log("response_message " + o[0])
                        // Expects at least one argument holding a JSON object that Gson can map to
                        // Message.
                        view?.showMessage(Gson().fromJson(o[0].toString(), Message::class.java))
                    }
                }
            )
        io.b()
        socket = io
    }

    fun postComment(content: String) {
        DebugLog.log("comment $content")
        // Encoded as UTF-8 form data before the check, e.g. "a b" becomes "a+b".
        val encodedContent = URLEncoder.encode(content, "UTF-8")
        if (encodedContent.isNotEmpty() && encodedContent.trim().isNotEmpty()) {
            val intent = (view as Activity).intent
            val disposable =
                api.postComment(token!!, getEventId(intent).toString(), encodedContent.trim())
                    .a(c.b.a.b.a_2.a())
                    .b(c.b.h.a_2.b())
                    .a(
                        { objectDataResponse: ObjectDataResponse<Comment> -> view?.addComment(objectDataResponse.data) },
                        CommentErrorHandler()
                    )
            disposables.a(disposable)
        }
    }

    fun loadContent() {
        val intent = (view as Activity).intent
        val contentType = getContentType(intent)
        val eventID = getEventId(intent)
        val disposable =
            api.likeItem(token!!, if (contentType == 1) "videos" else "events", eventID.toString())
                .a(c.b.a.b.a_2.a())
                .b(c.b.h.a_2.b())
                .a(ContentSuccessHandler(), ContentErrorHandler())
        disposables.a(disposable)
    }

    fun loadComments(page: Int) {
        // Without a stored token no request is made and the view gets nothing.
        if (token != null) {
            val intent = (view as Activity).intent
            val disposable =
                api.getComments(token!!, "videos", getEventId(intent).toString(), page)
                    .b(c.b.h.a_2.b())
                    .a(c.b.a.b.a_2.a())
                    .a(
                        { streamCommentsResponse: ArrayDataResponse<Comment> -> view?.showComments(streamCommentsResponse.listData) },
                        CommentsErrorHandler()
                    )
            disposables.a(disposable)
        }
    }

    private class CommentErrorHandler : c.b.d.d_2<Throwable> {
        override fun a(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class CommentsErrorHandler : c.b.d.d_2<Throwable> {
        override fun a(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * The response body is ignored; failures only print a stack trace and nothing reaches the
     * view.
     */
    private class ReactionSuccessHandler : c.b.d.d_2<ObjectDataResponse<Any>> {
        override fun a(objectDataResponse: ObjectDataResponse<Any>) {}
    }

    private class ReactionErrorHandler : c.b.d.d_2<Throwable> {
        override fun a(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun loadVideoDetails(videoId: Int) {
        if (token != null) {
            val disposable =
                api.getVideo(token!!, videoId.toString())
                    .b(c.b.h.a_2.b())
                    .a(c.b.a.b.a_2.a())
                    .a(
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
                            view?.showVideoInfo(video.name, video.image, video.id, 1)
                            view?.showTitle(video.link)
                            view?.showRelatedVideos(video.relateVideos)
                        },
                        VideoErrorHandler()
                    )
            disposables.a(disposable)
        }
    }

    fun loadLiveEventDetails(eventId: Int) {
        if (token != null) {
            val disposable =
                api.getEvent(token!!, eventId.toString())
                    .b(c.b.h.a_2.b())
                    .a(c.b.a.b.a_2.a())
                    .a(
                        { liveEventResponse: ObjectDataResponse<LiveEvent> ->
                            val liveEvent = liveEventResponse.data
                            view?.showStreamInfo(
                                liveEvent.name,
                                null,
                                liveEvent.likes,
                                liveEvent.view,
                                liveEvent.isLike,
                                PlayerContract.ExtraKeys.eventType
                            )
                            // the event has not started yet
                            if (org.a.a.b_2().a(toDateTime(liveEvent.startAt))) {
                                // Before the start time the view gets only the loading state;
                                // video info and the link are sent only in the else branch.
                                view?.showLoading()
                            } else {
                                view?.showVideoInfo(
                                    liveEvent.name,
                                    liveEvent.image,
                                    liveEvent.id,
                                    PlayerContract.ExtraKeys.eventType
                                )
                                view?.showTitle(liveEvent.link)
                            }
                        },
                        LiveEventErrorHandler()
                    )
            disposables.a(disposable)
        }
    }

    private class VideoErrorHandler : c.b.d.d_2<Throwable> {
        override fun a(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class LiveEventErrorHandler : c.b.d.d_2<Throwable> {
        override fun a(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class ContentErrorHandler : c.b.d.d_2<Throwable> {
        override fun a(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class ContentSuccessHandler : c.b.d.d_2<ObjectDataResponse<Any>> {
        override fun a(objectDataResponse: ObjectDataResponse<Any>) {}
    }

    private class LikeErrorHandler : c.b.d.d_2<Throwable> {
        override fun a(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class LikeSuccessHandler : c.b.d.d_2<ObjectDataResponse<Any>> {
        override fun a(objectDataResponse: ObjectDataResponse<Any>) {}
    }
}
