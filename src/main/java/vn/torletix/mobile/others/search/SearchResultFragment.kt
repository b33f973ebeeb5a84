/*
 * Shows one tab of search results (live events, videos or matches), chosen by the "type" argument
 * that newInstance stores. onCreate injects the presenter and reads the tab key. onCreateView
 * registers a local receiver for "action_text_change", and onViewCreated attaches the fragment to
 * the presenter and binds the adapter for that key. When a broadcast carries an "input_search"
 * string, the receiver asks the presenter for a result count and for the tab's results. The
 * presenter answers through showResultCount and showResults, which hand the paged list to the
 * bound adapter; tapping a row opens PlayerActivity or BetActivity with the item's id.
 */
package vn.torletix.mobile.others.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import org.jsoup.Jsoup

import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.Match
import vn.torletix.mobile.R
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.TorleTixApp
import vn.torletix.mobile.Video
import vn.torletix.mobile.di.ActivityComponent
import vn.torletix.mobile.letIfNotNull
import vn.torletix.mobile.loadImage
import vn.torletix.mobile.others.minigame.BetActivity
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract
import vn.torletix.mobile.others.search.SearchPagerAdapter.tabKeys

class SearchResultFragment : Fragment(), SearchResultContract.View {

    /**
     * Filled by uiComponent.inject in onCreate, so it cannot be read earlier; it receives this
     * view only in onViewCreated.
     */
    @Inject
    lateinit var presenter: SearchResultContract.Presenter

    private lateinit var uiComponent: ActivityComponent
    /**
     * The tab key. When it is null or unknown, no adapter is bound, showResults drops the data,
     * and the receiver loads nothing.
     */
    private var searchType: String? = null
    /**
     * Kept so that onDestroyView unregisters the same instance that onCreateView registered.
     */
    private var searchReceiver: BroadcastReceiver? = null
    private var rootView: View? = null
    /**
     * All three adapters exist in every fragment, but only the one that matches searchType is
     * attached to the list or receives data.
     */
    private val liveEventAdapter = SearchResultAdapter<LiveEvent>()
    private val videoAdapter = SearchResultAdapter<Video>()
    private val matchAdapter = SearchResultAdapter<Match>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component comes from the application companion rather than being built for each
        // fragment.
        uiComponent = TorleTixApp.Companion.activityComponent
        uiComponent.inject(this)

        val args = arguments
        if(args != null) {
            searchType = args.getString("type")
        }
        DebugLog.instance.log("onCreate " + searchType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_text_change")
        searchReceiver = SearchResultReceiver()
        // activity!! throws if the fragment is not attached when the view is created.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(searchReceiver!!, intentFilter)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        view.findViewById<RecyclerView>(R.id.rvSearchResult).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Hide the keyboard when the result list is touched
        view.findViewById<RecyclerView>(R.id.rvSearchResult).setOnTouchListener({
            v, event ->
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        })

        bindAdapter()
    }

    /**
     * A size of 0 shows the no-result text; otherwise the count and query fill the format string,
     * e.g. 12 and "abc".
     */
    override fun showResultCount(size: Int, textSearch: String) {
        if(size == 0) {
            rootView?.findViewById<TextView>(R.id.tvNumberResult)?.text = getString(R.string.not_search_result)
        } else {
            rootView?.findViewById<TextView>(R.id.tvNumberResult)?.text = getString(R.string.number_search_result, size, textSearch)
        }
    }

    /**
     * The casts below are unchecked because of erasure, so the caller must pass a list whose items
     * are of the type that searchType selects; nothing is checked until the adapter reads the
     * items.
     */
    override fun <T> showResults(data: PagedList<T>, textSearch: String) {
        if (searchType != null) {
            DebugLog.instance.log("showListData " + data.size)
            when (searchType) {
                tabKeys.eventKey -> {
                    liveEventAdapter.submitList(data as PagedList<LiveEvent?>)
                }
                tabKeys.videoKey -> {
                    videoAdapter.submitList(data as PagedList<Video?>)
                }
                tabKeys.matchKey -> {
                    matchAdapter.submitList(data as PagedList<Match?>)
                }
            }
        }

    }

    /**
     * rootView is set in onCreateView, so it is present here when this is called from
     * onViewCreated; a null or unknown searchType leaves the list without an adapter.
     */
    private fun bindAdapter() {
        val view = rootView
        if (view != null) {
            view.findViewById<RecyclerView>(R.id.rvSearchResult).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            when (searchType) {
                tabKeys.eventKey -> {
                    view.findViewById<RecyclerView>(R.id.rvSearchResult).adapter = liveEventAdapter
                }
                tabKeys.videoKey -> {
                    view.findViewById<RecyclerView>(R.id.rvSearchResult).adapter = videoAdapter
                }
                tabKeys.matchKey -> {
                    view.findViewById<RecyclerView>(R.id.rvSearchResult).adapter = matchAdapter
                }
            }

        }
    }

    // Unregistered with the view, as it is registered in onCreateView, so a recreated view keeps one receiver.
    override fun onDestroyView() {
        super.onDestroyView()
        if (searchReceiver != null) {
            // activity!! requires the fragment to still be attached when its view is destroyed.
            LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(searchReceiver!!)
        }
    }

    /**
     * Item identity is judged by id and contents by equals. Both items in a pair must be of the
     * same type, since newItem is cast to oldItem's type. Any other type counts as a different
     * item.
     */
    inner class SearchResultAdapter<T> : PagedListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return when {
                oldItem is LiveEvent -> (oldItem).id == (newItem as LiveEvent).id
                oldItem is Video -> (oldItem).id == (newItem as Video).id
                oldItem is Match -> (oldItem).id == (newItem as Match).id
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return when {
                oldItem is LiveEvent -> oldItem == newItem as LiveEvent
                oldItem is Video -> oldItem == newItem as Video
                oldItem is Match -> oldItem == newItem as Match
                else -> false
            }
        }
    }) {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = holder.itemView
            // getItem returns null for a paged placeholder; a null falls to the else branch below,
            // which returns without binding or setting a listener.
            val data = getItem(position)

            val listener: View.OnClickListener
            when (data) {
                is LiveEvent -> {
                    val liveEvent = data
                    // A null image shows the placeholder.
                    item.findViewById<ImageView>(R.id.imgResultSearch).loadImage(liveEvent.image, placeholder = R.drawable.pl_ratio169)
                    item.findViewById<TextView>(R.id.tvTitleResult).text = "Sự kiện"
                    item.findViewById<TextView>(R.id.tvContentResult).text = liveEvent.name
                    listener = LiveEventClickListener(liveEvent, position)
                }

                is Video -> {
                    val video = data
                    DebugLog.instance.log("video " + video)
                    item.findViewById<ImageView>(R.id.imgResultSearch).loadImage(video.image, placeholder = R.drawable.pl_ratio169)
                    item.findViewById<TextView>(R.id.tvTitleResult).text = video.name
                    // Jsoup parses the description as HTML and keeps only its text, so markup
                    // never reaches the TextView.
                    item.findViewById<TextView>(R.id.tvContentResult).text = Jsoup.parse(video.description).text()
                    listener = VideoClickListener(video, position)
                }

                is Match -> {
                    val match = data
                    // match.game must be non-null, because !! throws otherwise; after this line
                    // the smart cast lets the next line read game.name directly.
                    item.findViewById<ImageView>(R.id.imgResultSearch).loadImage(match.game!!.image, placeholder = R.drawable.pl_ratio169)
                    item.findViewById<TextView>(R.id.tvTitleResult).text = match.game.name
                    listener =  MatchClickListener(match, position)
                }
                else -> {
                    return
                }
            }

            // The listener covers the whole row and replaces the one from an earlier bind, so a
            // recycled row opens its current item.
            item.setOnClickListener(listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
            return object : RecyclerView.ViewHolder(v) {}
        }

        // Opens the player with the event's id and the event type constant.
        inner class LiveEventClickListener(private val event: LiveEvent, private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra(PlayerContract.EXTRAS.itemIdKey, event.id)
                intent.putExtra(PlayerContract.EXTRAS.itemTypeKey, PlayerContract.EXTRAS.eventType)
                startActivity(intent)
            }
        }

        inner class VideoClickListener(private val video: Video, private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, PlayerActivity::class.java)
                // Resets the session's last video id and content type to -1 before the player
                // opens.
                SessionHolder.instance.lastVideoId = -1
                SessionHolder.instance.lastContentType = -1
                intent.putExtra(PlayerContract.EXTRAS.itemIdKey, video.id)
                intent.putExtra(PlayerContract.EXTRAS.itemTypeKey,  1)
                startActivity(intent)
            }
        }

        inner class MatchClickListener(private val match: Match, private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, BetActivity::class.java)
                // BetActivity receives the match id under the "item_id" extra.
                intent.putExtra("item_id", match.id)
                startActivity(intent)
            }
        }
    }

    // Re-runs the search for this tab when the search text changes
    inner class SearchResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.getStringExtra("input_search").letIfNotNull(searchType) {
                inputSearch, searchType ->
                presenter.loadResultCount(inputSearch)
                // For every tab, the count request above runs first; this branch then picks the
                // list load by tab key, and an unknown key requests only the count.
                when (searchType) {
                    tabKeys.eventKey -> {
                        presenter.loadEvents(inputSearch)
                    }
                    tabKeys.videoKey -> {
                        presenter.search(inputSearch)
                    }
                    tabKeys.matchKey -> {
                        presenter.loadVideos(inputSearch)
                    }
                }

            }
        }

    }


    companion object {
        /**
         * Stores the tab key under "type", which onCreate reads back, so the arguments are in
         * place before the fragment is created.
         */
        fun newInstance(type: String): SearchResultFragment {
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
