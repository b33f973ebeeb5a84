/*
 * Loads a paged list of matches for a given id and passes each new list to the attached view.
 * attachView stores the view. loadBets reads the stored Authorization token, builds a data source
 * factory from it and observes the resulting LiveData, so attachView must be called before
 * loadBets.
 */
package vn.torletix.mobile.others.minigame

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable
import vn.torletix.mobile.Match
import vn.torletix.mobile.network.ApiService

class MatchListPresenterImpl(
    private val api: ApiService,
    private val preferences: SharedPreferences?,
    private val disposables: CompositeDisposable?
) :
    BetsContract.BetsPresenter {

    /**
     * Null until the first attachView call; a later call replaces it.
     */
    private var view: BetsContract.BetsView? = null

    @Suppress("UNCHECKED_CAST")
    override fun loadBets(id: Int) {
        // With no preferences or no stored token, nothing is loaded and the view gets no callback.
        val token = preferences?.getString("Authorization", null)
        if (token != null) {
            // disposables must not be null here, or this throws.
            val factory = BetsDataSourceFactory(api, token, id, disposables!!)
            val pagedListConfig = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(10)
                .build()
            // attachView must come first with a Fragment view, or the cast throws; updates follow
            // that fragment's lifecycle.
            LivePagedListBuilder(factory, pagedListConfig)
                .build().observe(view as Fragment, Observer<PagedList<Match>> { list ->
                view?.showBets(list)
            })
        }
    }

    override fun attachView(view: BetsContract.BetsView) {
        this.view = view
    }

}
