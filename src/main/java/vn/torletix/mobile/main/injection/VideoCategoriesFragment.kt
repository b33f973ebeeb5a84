/*
 * Shows video categories in a pull-to-refresh list and opens a category's videos when a row is
 * tapped. The presenter is attached in onViewCreated, is asked to refresh on each pull, and hands
 * pages back through onPagedListLoaded, which stops the spinner and feeds the adapter. A tap
 * starts VideosByCategoryActivity with that category's id and name as extras.
 */
package vn.torletix.mobile.main.injection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import vn.torletix.mobile.CategoryVideos
import vn.torletix.mobile.R
import vn.torletix.mobile.main.MainFragment
import vn.torletix.mobile.main.category.VideoCategoryAdapter
import vn.torletix.mobile.main.category.VideoListContract
import vn.torletix.mobile.others.VideosByCategoryActivity

class VideoCategoriesFragment : MainFragment(), VideoListContract.ListCallback {


    companion object {
        fun newInstance() = VideoCategoriesFragment().apply {
            arguments = Bundle()
        }
    }


    /**
     * Because this is lateinit, reading it before onCreate's inject call has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: VideoListContract.ListPresenter
    private var adapter: VideoCategoryAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout's root must be a SwipeRefreshLayout, because onViewCreated and
        // onPagedListLoaded both cast the fragment's view to that type.
        return inflater.inflate(R.layout.fragment_videos_tab, container, false)
    }

    fun openCategory(categoryId: Int, categoryName: String) {
        var intent = Intent(context, VideosByCategoryActivity::class.java)
        intent.putExtra("category_id", categoryId)
        intent.putExtra("category_name", categoryName)
        startActivity(intent)
    }

    /**
     * The presenter is injected here so that it is set before onViewCreated calls attachView on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(this)
        // -- Inject dependencies
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        adapter = VideoCategoryAdapter()
        // Each tapped item's id and name are passed on to openCategory.
        adapter?.setListener { openCategory(it.id, it.name) }

        requireView().findViewById<RecyclerView>(R.id.list_video_categories).apply {
            layoutManager = LinearLayoutManager(this@VideoCategoriesFragment.context)
        }
        requireView().findViewById<RecyclerView>(R.id.list_video_categories).adapter = adapter
        (view as SwipeRefreshLayout).setOnRefreshListener { presenter.refresh() }

    }

    /**
     * This must only run while the fragment's view exists, because a null view makes the cast
     * throw. Setting isRefreshing to false stops the pull spinner, whatever started the load.
     */
    override fun onPagedListLoaded(items: PagedList<CategoryVideos>) {
        (view as SwipeRefreshLayout).isRefreshing = false
        adapter?.submitList(items)

    }


}
