/*
 * When a view attaches, loads games along two paths and reports both back to that view. One path
 * is a single authorized RxJava request for top games passed to showTopGames. The other is a paged
 * list of game videos built with the Paging library and passed to showVideos. The request's
 * subscription goes into the CompositeDisposable received in the constructor, which is also handed
 * to the data source factory.
 */
package vn.torletix.mobile.main.category

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import vn.torletix.mobile.network.ApiService

class GamePresenter(private val api: ApiService,
                    private val preferences: SharedPreferences?,
                    private val disposable: CompositeDisposable) : GamesContract.Presenter {

    private var view: GamesContract.View? = null
    override fun loadGames() {
        val factory = GameVideosDataSourceFactory(api, preferences, disposable)
        // Pages hold 5 items, and the next page is requested once the visible position comes
        // within 5 items of the end of the loaded data.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(5)
                .setPrefetchDistance(5)
                .build()

        val data = LivePagedListBuilder(factory, config).build()

        // The view must be a Fragment or this cast throws; the observer follows that fragment's
        // lifecycle, and each call builds a new LiveData with its own observer.
        data.observe(view as Fragment, Observer { view?.showVideos(it) })
    }

    override fun attachView(view: GamesContract.View) {
        this.view = view
        loadTopGames()
        loadGames()
    }

    fun loadTopGames() {
        // With no preferences or no stored "Authorization" value, top games are skipped silently
        // while the paged videos still load.
        if (preferences == null)
            return
        val token = preferences.getString("Authorization", null) ?: return
        // The request runs on the io scheduler and its result reaches the view on the main thread;
        // errors are only printed.
        disposable.add(api.getGames(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.showTopGames(it.listData) }, { (it as java.lang.Throwable).printStackTrace() }))
    }
}
