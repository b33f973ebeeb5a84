/*
 * Builds a paged list of live events for a Fragment view and sends likes to the API. attachView
 * stores the view and calls refresh. refresh wraps a new LiveEventDataSourceFactory in LiveData
 * and observes it with the view's lifecycle. Each list it delivers goes to onPagedListLoaded.
 * toggleLike posts a like on an I/O thread and adds the subscription to the shared
 * CompositeDisposable, so disposing that cancels pending likes.
 */
package vn.torletix.mobile.main.events

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.network.ApiService

class EventListPresenterImpl(private val api: ApiService,
                             private val preferences: SharedPreferences?,
                             private val disposable: CompositeDisposable) :  LiveEventListContract.ListPresenter {

    private var view : LiveEventListContract.ListCallback? = null
    private var pagedList : LiveData<PagedList<LiveEvent>>? = null

    override fun refresh() {
        // Unlike toggleLike, this requires non-null preferences.
        val sourceFactory = LiveEventDataSourceFactory(preferences!!, api, disposable)

        // With placeholders on, unloaded rows appear as null slots. Pages hold 5 items, and the
        // next page is requested once reading comes within 5 items of the loaded edge.
        var config = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(5)
                .setPrefetchDistance(5)
                .build()

        val data = LivePagedListBuilder(sourceFactory, config).build()

        // The view must be a Fragment. Its lifecycle decides when lists are delivered, and each
        // refresh replaces the last refresh's list and observer.
        pagedList?.removeObservers(view as Fragment)
        pagedList = data
        data.observe(view as Fragment, object : Observer<PagedList<LiveEvent>> {
            override fun onChanged(t: PagedList<LiveEvent>?) {
                view?.onPagedListLoaded((t as PagedList<LiveEvent>))
            }
        })
    }

    override fun toggleLike(eventId: Int) {
        preferences?.let {
            // Nothing is sent unless a token is stored under Authorization. A failed request is
            // only printed.
            val token = it.getString("Authorization", null)
            token?.let {
                api.likeItem( it,"events", eventId.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {}, Consumer { t: Throwable -> (t as java.lang.Throwable).printStackTrace() })
                        .let {
                            disposable.add(it)
                        }
            }
        }
    }

    override fun attachView(view: LiveEventListContract.ListCallback) {
        this.view = view
        refresh()
    }

}
