/*
 * Presenter for one category's video list. On attach it reads the category_name and category_id
 * extras from the view's activity intent, shows the name and starts loading. Loading uses the
 * stored Authorization token to build a paged list, and the data source receives the id as a
 * string. With no token, nothing loads.
 */
package vn.torletix.mobile.others

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable
import vn.torletix.mobile.Video
import vn.torletix.mobile.network.ApiService

class CategoryVideosPresenterImpl(
    private val api: ApiService,
    private val preferences: SharedPreferences?
) : VideosByCategoryContract.VideosByCategoryPresenter {

    private var view: VideosByCategoryContract.VideosByCategoryView? = null

    private val disposables = CompositeDisposable()

    /**
     * getIntExtra returns 0 when the extra is absent, so the result is never null and loadVideos
     * then runs with category 0.
     */
    fun getCategoryId(intent: Intent): Int? =
        intent.getIntExtra("category_id", 0)

    fun getCategoryName(intent: Intent): String? =
        intent.getStringExtra("category_name")

    fun loadVideos(categoryId: Int) {
        val token = preferences?.getString("Authorization", null)
        token?.let {

            val videosByCategoryDataSourceFactory =
                VideosByCategoryDataSourceFactory(api, it, categoryId.toString(), disposables)
            // Placeholders are on and pages hold 10. The next page is requested once the user is
            // within 10 items of the end.
            val pagedListConfig = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(10)
                .build()
            val videosList =
                LivePagedListBuilder(videosByCategoryDataSourceFactory, pagedListConfig)
                    .build()
            videosList.observe(view as AppCompatActivity,
                Observer<PagedList<Video>> {
                    view?.showVideos(it)
                }
            )
        }
    }

    override fun attachView(view: VideosByCategoryContract.VideosByCategoryView) {
        this.view = view
        val intent = (view as Activity).intent
        val categoryName = getCategoryName(intent)
        // When the name is present, it reaches the view through showCategoryName.
        categoryName?.let {
            view.showCategoryName(it)
        }
        loadVideos(getCategoryId(intent) ?: return)
    }
}
