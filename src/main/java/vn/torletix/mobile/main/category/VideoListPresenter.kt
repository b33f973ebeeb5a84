/*
 * Builds a paged list of video categories and gives each loaded list to the attached callback.
 * attachView stores the callback and starts the first load. Every refresh creates a new data
 * source factory and LiveData, observed with the callback's fragment as lifecycle owner.
 */
package vn.torletix.mobile.main.category

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable
import vn.torletix.mobile.network.ApiService

class VideoListPresenter(private val api: ApiService,
                         private val preferences: SharedPreferences?,
                         private val disposable: CompositeDisposable) : VideoListContract.ListPresenter {


    private var view: VideoListContract.ListCallback? = null

    override fun refresh() {
        // A new factory per refresh means the list restarts from its first page rather than
        // continuing the old one.
        val factory = VideoCategoryDataSourceFactory(api, preferences, disposable)
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(5)
                .setPrefetchDistance(5)
                .build()

        val data = LivePagedListBuilder(factory, config).build()

        // The callback must be a Fragment; observers from earlier refreshes stay attached until
        // that fragment's lifecycle ends.
        data.observe(view as Fragment, Observer { view?.onPagedListLoaded(it) })
    }

    override fun attachView(view: VideoListContract.ListCallback) {
        this.view = view
        refresh()
    }
}
