/*
 * Presenter for liked videos: it reads the stored Authorization token, fetches the user's games
 * through ApiService on the io scheduler and delivers them on the main thread, and builds a paged
 * video list for one game. Subscriptions go into the injected CompositeDisposable, and clearing it
 * is left to its owner. attachView must run before either load call, and with no stored token
 * neither load does anything.
 */
package vn.torletix.mobile.main.tabmyprofile.videolike

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import vn.torletix.mobile.Game
import vn.torletix.mobile.Video
import vn.torletix.mobile.network.ApiService
import vn.torletix.mobile.network.ObjectDataResponse

class LikedVideosPresenterImpl(
    private val api: ApiService,
    private val preferences: SharedPreferences?,
    private val disposable: CompositeDisposable
) : VideosLikedContract.Presenter {

    private var view: VideosLikedContract.View? = null

    private val pageSize = 10
    /**
     * The first load asks for 20 items (twice the page size) and later loads ask for 10.
     * Placeholders are off, so the list grows only as pages arrive.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(pageSize)
        .setInitialLoadSizeHint(pageSize * 2)
        .setEnablePlaceholders(false)
        .build()

    override fun loadLikedVideos() {

        val token = preferences?.getString("Authorization", null)
        token?.let {
            // games of the signed-in user, passed on to the view; errors are only printed
            disposable.add(
                api.getGamesByVideo(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ObjectDataResponse<ArrayList<Game>>> { response ->
                        view?.showGames(response.data)
                    }, Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() })
            )
        }
    }

    override fun loadGameVideos(gameId: Int) {
        val token = preferences?.getString("Authorization", null)
        token?.let {
            val dataSourceFactory = VideosDataSourceFactory(api, token, gameId, disposable)
            val videosList = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()
            // The view is also the lifecycle owner, so it must be an AppCompatActivity.
            // Observation stops when that activity is destroyed.
            videosList.observe(view as AppCompatActivity, Observer<PagedList<Video>> {
                view?.showVideos(it)
            })
        }
    }


    override fun attachView(view: VideosLikedContract.View) {
        this.view = view
    }

}
