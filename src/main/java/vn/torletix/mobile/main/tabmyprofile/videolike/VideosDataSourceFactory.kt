/*
 * Each create returns a new anonymous page-keyed source whose loads all go through load. load
 * calls getLikedVideos with the fixed PAGE_SIZE and adds the subscription to the caller's
 * container. Keys run 1, 2, 3, there is no previous key, and loadBefore does nothing.
 */
package vn.torletix.mobile.main.tabmyprofile.videolike

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import vn.torletix.mobile.GameVideos
import vn.torletix.mobile.Video
import vn.torletix.mobile.network.ApiService
import vn.torletix.mobile.network.ObjectDataResponse

/**
 * Pages of one game's liked videos (GET video/history/like), page numbers from 1; errors are only
 * printed.
 */
class VideosDataSourceFactory(
    private val api: ApiService,
    private val token: String,
    private val gameId: Int,
    private val disposable: CompositeDisposable
) : DataSource.Factory<Int, Video>() {

    override fun create(): DataSource<Int, Video> = object : PageKeyedDataSource<Int, Video>() {
        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Video>) {
            // A null previous key tells the paging library that nothing lies before page 1.
            load(1) { callback.onResult(it, null, 2) }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Video>) {
            // Page 2 hands out key 3; the next key is handed out even when the page comes back
            // empty.
            load(params.key) { callback.onResult(it, params.key + 1) }
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Video>) {}
    }

    private fun load(page: Int, onVideos: (List<Video>) -> Unit) {
        disposable.add(
            api.getLikedVideos(token, gameId, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ObjectDataResponse<GameVideos>> { onVideos(it.data?.videos ?: ArrayList()) },
                    Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() })
        )
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
