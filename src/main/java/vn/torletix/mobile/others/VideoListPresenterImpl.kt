/*
 * Reads a Game from the hosting activity's intent when the view attaches, shows it, then builds a
 * paged list of that game's videos and passes each new page list to the view. The view is cast to
 * Activity to get the intent and to AppCompatActivity to observe the list, so it must be both. The
 * CompositeDisposable goes to the data source factory, so the requests it starts share this
 * presenter's disposables.
 */
package vn.torletix.mobile.others

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable
import vn.torletix.mobile.Game
import vn.torletix.mobile.Video
import vn.torletix.mobile.network.ApiService

class VideoListPresenterImpl(
    private val api: ApiService,
    private val preferences: SharedPreferences?
) : VideosByGameContract.VideosByGamePresenter {
    private var view: VideosByGameContract.VideosByGameView? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: VideosByGameContract.VideosByGameView) {
        this.view = view

        readGame((view as Activity).intent)?.let {
            this.view?.showGame(it)
            loadVideos(it.id)
        }
    }

    fun loadVideos(gameId: Int) {
        // A missing preference or null preferences gives a null token, which is still passed to
        // the factory.
        val token = preferences?.getString("Authorization", null)
        val factory = VideosByGameDataSourceFactory(api, token, gameId.toString(), disposables)
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPageSize(10)
            .setPrefetchDistance(10)
            .build()
        val data: LiveData<PagedList<Video>> = LivePagedListBuilder(factory, config).build()
        data.observe(view as AppCompatActivity, object :
            Observer<PagedList<Video>> {
            override fun onChanged(t: PagedList<Video>) {
                view?.showVideos(t)
            }
        })
    }

    fun readGame(intent: Intent): Game? {
        return intent.getParcelableExtra("game")
    }
}
