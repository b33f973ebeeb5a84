/*
 * Drives the bet screen. On attach it reads the hosting activity's intent, marks the named
 * notification read if there is one, stores the match item ID and loads that match into the view.
 * placeBet later sends a bet for the stored itemId. Each network call needs the Authorization
 * token from preferences and is skipped without it; calls run on the io scheduler, deliver on the
 * main thread and are held in one CompositeDisposable. Errors are only printed, so the view gets
 * no failure callback.
 */
package vn.torletix.mobile.others.minigame

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import vn.torletix.mobile.network.ApiService
import vn.torletix.mobile.network.ObjectDataResponse
import vn.torletix.mobile.others.notification.MyFirebaseMessagingService

class MinigamePresenterImpl(
    private val api: ApiService,
    private val preferences: SharedPreferences?
) :
    BetContract.BetPresenter {

    /**
     * Set by loadFromIntent and 0 until then; placeBet sends whatever value it holds.
     */
    private var itemId = 0

    private var view: BetContract.BetView? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: BetContract.BetView) {
        this.view = view

        // The view must be an Activity, because its intent is the only source of the match and
        // notification IDs.
        loadFromIntent((view as Activity).intent)
    }

    override fun placeBet(answerId: Int, coin: Int, questionId: Int) {
        val token = preferences?.getString("Authorization", null)
        if (token != null) {
            // All four values are sent as strings, itemId first, and the server reply's message is
            // shown as it is.
            disposables.add(
                api.placeBet(
                    token,
                    itemId.toString(),
                    questionId.toString(),
                    answerId.toString(),
                    coin.toString()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.showMessage(it.message)
                    }, BetErrorLogger)
            )
        }

    }

    private object BetErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
    }

    fun loadFromIntent(intent: Intent) {
        // When the intent names a notification, that notification is marked read: its string ID is
        // parsed to an Int, and NoOpResponseHandler ignores the reply.
        val notificationId = intent.extras?.getString(MyFirebaseMessagingService.notificationIdKey)
        notificationId?.let { notId ->
            val token = preferences?.getString("Authorization", null)
            if (token != null) {
                disposables.add(
                    api.markNotificationRead(token, notId.toInt())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NoOpResponseHandler, MarkReadErrorLogger)
                )
            }
        }
        val id = intent.extras?.get("item_id")
        // The item_id extra may be an Int or a String; a String such as "42" is parsed to 42.
        val newId: Int = when (id) {
            is Int -> {
                id
            }
            else -> {
                (id as String).toInt()
            }
        }
        itemId = newId
        // An ID of 0 means there is no match: itemId is still set to 0 and nothing is loaded.
        if (newId == 0) {
            return
        }
        val token = preferences?.getString("Authorization", null)
        if (token != null) {
            disposables.add(
                api.getMatch(token, itemId.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Shows the teams, the game's mini image and the match times, then the
                            // question list, then the notice with both team images, in that order.
                            view?.showMatch(
                                it.data.firstTeam!!,
                                it.data.secondTeam!!,
                                it.data.game?.miniImage!!,
                                it.data.startAt,
                                it.data.endAt
                            )
                            view?.showQuestions(it.data.questions)
                            view?.showNotice(
                                it.data.firstTeam?.image!!,
                                it.data.secondTeam?.image!!
                            )
                        }, MatchLoadErrorLogger
                    )
            )
        }
    }

    private object MarkReadErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
    }

    private object MatchLoadErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
    }

    /**
     * Discards the mark-read response.
     */
    private object NoOpResponseHandler : Consumer<ObjectDataResponse<Any>> {
        override fun accept(t: ObjectDataResponse<Any>) {
        }
    }
}
