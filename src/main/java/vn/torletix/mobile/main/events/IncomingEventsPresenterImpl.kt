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

/**
 * Same flow as EventListPresenterImpl, but pages come from IncomingEventsDataSourceFactory. Like
 * requests are tied to the shared CompositeDisposable so disposing it drops them.
 */
class IncomingEventsPresenterImpl(private val api: ApiService, private val preferences: SharedPreferences?,
                 private val disposable: CompositeDisposable
) : IncomingEventsContract.ListPresenter {

    private var view : IncomingEventsContract.ListCallback? = null
    private var pagedList : LiveData<PagedList<LiveEvent>>? = null

    override fun refresh() {
        // Throws if preferences is null; toggleLike only skips in that case.
        val sourceFactory = IncomingEventsDataSourceFactory(preferences!!, api, disposable)

        // Page size and prefetch distance are both 5, so one more page is requested once 5 or
        // fewer loaded items remain. Placeholder rows are null until loaded.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(5)
                .setPrefetchDistance(5)
                .build()

        val pagedListLiveData = LivePagedListBuilder(sourceFactory, config).build()

        // Casting fails unless the attached view is a Fragment. Every refresh replaces the last
        // refresh's list and observer on that fragment.
        pagedList?.removeObservers(view as Fragment)
        pagedList = pagedListLiveData
        pagedListLiveData.observe(view as Fragment, object : Observer<PagedList<LiveEvent>> {
            override fun onChanged(t: PagedList<LiveEvent>?) {
                view?.onPagedListLoaded((t as PagedList<LiveEvent>))
            }
        })
    }

    override fun toggleLike(eventId: Int) {
        preferences?.let {
            val token = it.getString("Authorization", null)
            token?.let {
                // Called for both like and unlike. Failures are only printed; the optimistic UI
                // change is kept.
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

    override fun attachView(view: IncomingEventsContract.ListCallback) {
        // Assigned before refresh because refresh observes through this view.
        this.view = view
        this.refresh()
    }

}
