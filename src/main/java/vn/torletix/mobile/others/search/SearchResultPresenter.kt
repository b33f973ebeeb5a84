/*
 * Runs searches by building a paged LiveData per query from SearchDataSourceFactory and observing
 * it with the attached view as lifecycle owner. It also fetches a result count through one
 * searchAll request. The token is read from preferences on every call, so a changed token takes
 * effect at the next call. search needs the view attached first, since it casts the view to
 * Fragment at that point.
 */
package vn.torletix.mobile.others.search

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.network.ApiService

/**
 * Searches need a stored "Authorization" token. Without one, calls do nothing and the view gets no
 * update.
 */
class SearchResultPresenter(
    private val api: ApiService,
    private val prefs: SharedPreferences?,
    private val disposable: CompositeDisposable
) : SearchResultContract.Presenter {
    /**
     * Nullable until attachView runs. The result callbacks use ?. on it, but search casts it
     * directly, so search with no view throws.
     */
    private var view: SearchResultContract.View? = null
    /**
     * Used only for the paged search; loadResultCount asks for its own page size of 20.
     */
    private val pageSize = 10
    /**
     * Pages hold 10 items and the first load asks for one page, so page 2 follows page 1 without
     * repeating items. With placeholders off, the list only grows as pages arrive.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(pageSize)
        .setInitialLoadSizeHint(pageSize)
        .setEnablePlaceholders(false)
        .build()

    fun getView(): SearchResultContract.View? = view

    override fun attachView(view: SearchResultContract.View) {
        this.view = view
    }

    /**
     * Each call creates its own factory, LiveData and observer, and the observer keeps its own
     * query. So every showResults call is paired with the query that produced that list.
     */
    override fun search(query: String) {
        val prefToken = prefs?.getString("Authorization", null)

        prefToken?.let {
            // LivePagedListBuilder asks this factory for a data source whenever it needs one, so
            // one factory instance serves every page of this query.
            val sourceFactory = SearchDataSourceFactory(api, it, query, disposable)
            // build only creates the LiveData; loading starts once the LiveData has an active
            // observer.
            val videoLiveData = LivePagedListBuilder(sourceFactory, pagedListConfig).build()
            // The view must be a Fragment. The observer follows that fragment's lifecycle, so
            // results stop arriving once it is destroyed.
            videoLiveData.observe(view as Fragment, Observer {
                DebugLog.instance.log("videoLiveData Observe")
                // it is a PagedList that may still be filling. Later pages are added to that same
                // list rather than sent as new emissions.
                view?.showResults(it, query)
            })
        }
    }

    override fun loadVideos(query: String) {

    }

    override fun loadEvents(query: String) {
    }

    /**
     * Only the videos block's total is read. Example: with a stored token and a reply whose videos
     * total is 37, the view gets showResultCount(37, query).
     */
    override fun loadResultCount(query: String) {
        val prefToken = prefs?.getString("Authorization", null)

        prefToken?.let {
            // Asks for page 1 with 20 items. Adding it to the shared disposable means clearing
            // that disposable cancels the request.
            disposable.add(
                api.searchAll(it,query,  1, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        view?.let {
                            // A missing videos block or total throws inside onNext, and RxJava
                            // passes that throwable to SearchErrorHandler.
                            val totalItems = response.data.videos!!.total!!
                            it.showResultCount(totalItems, query)
                        } ?: Unit
                    }, SearchErrorHandler)
            )
        }
    }

    /**
     * Errors are only printed and the view is never told.
     */
    private object SearchErrorHandler : Consumer<Throwable> {
        /**
         * One shared instance serves every count request. A failed count leaves whatever the view
         * showed before.
         */
        override fun accept(t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
    }
}
