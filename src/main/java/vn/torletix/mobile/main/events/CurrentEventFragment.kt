/*
 * Shows current live events in a swipe-to-refresh list where each row offers like, share and play.
 * onCreate injects the presenter through MainFragment's overload; onViewCreated attaches this
 * fragment to it and sets up the adapter and the pull-to-refresh handler. The presenter answers
 * through onPagedListLoaded, which stops the spinner and submits the paged list. Tapping a row
 * opens PlayerActivity for that event, and liking updates the row at once before the presenter is
 * told.
 */
package vn.torletix.mobile.main.events

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_current_event_tab.*
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.R
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.loadImage
import vn.torletix.mobile.main.MainFragment
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract

class CurrentEventFragment : MainFragment(), LiveEventListContract.ListCallback {

    /**
     * Set by inject in onCreate, so it is ready by onViewCreated.
     */
    @Inject
    lateinit var presenter: LiveEventListContract.ListPresenter

    private var adapter: EventAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Must follow super.onCreate, which sets the component this call forwards to.
        this.inject(this)
        initPresenter()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_current_event_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before the adapter exists; onPagedListLoaded reaches the
        // adapter through a safe call.
        presenter.attachView(this)

        adapter = EventAdapter()

        // Each row is laid out in a single vertical column.
        list_current_events.layoutManager = LinearLayoutManager(activity)
        list_current_events.adapter = adapter

        (view as SwipeRefreshLayout).setOnRefreshListener { presenter.refresh() }

    }

    /**
     * The root view is cast to SwipeRefreshLayout; clearing isRefreshing stops the spinner started
     * by a pull.
     */
    override fun onPagedListLoaded(items: PagedList<LiveEvent>) {
        (view as SwipeRefreshLayout).isRefreshing = false
        adapter?.submitList(items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = CurrentEventFragment()
                .apply {
                    // An empty arguments Bundle is set; nothing in this class reads it.
                    arguments = Bundle()
                }
    }

    private fun initPresenter() {
    }

    /**
     * Both callbacks return false, so each submitted list is diffed as if no item matched any item
     * of the previous one.
     */
    inner class EventAdapter : PagedListAdapter<LiveEvent, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<LiveEvent>() {
        override fun areItemsTheSame(oldItem: LiveEvent, newItem: LiveEvent): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: LiveEvent, newItem: LiveEvent): Boolean {
            return false
        }
    }) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getItem gives null for a not-yet-loaded placeholder position, and the row is then
            // left as last bound.
            val item = getItem(position) ?: return
            // Listeners are set again on every bind, so a recycled row never keeps a previous
            // event's handlers. An event with a null image shows the placeholder thumbnail.
            holder.itemView.run {
                val txtLike = findViewById(R.id.txt_currentevent_like) as TextView
                (findViewById(R.id.txt_currentevent_game) as TextView).text = item.game?.name
                (findViewById(R.id.txt_currentevent_view) as TextView).text = " " + item.view
                (findViewById(R.id.txt_currentevent_title) as TextView).text = item.name
                (findViewById(R.id.img_currentevent_thumb) as ImageView).loadImage(item.image, placeholder = R.drawable.pl_ratio169)
                txtLike.text = item.likes.toString()
                // The icon reflects the event's current isLike flag each time the row is bound.
                if (item.isLike) {
                    val imgLike = findViewById(R.id.img_currentevent_like) as ImageView
                    imgLike.setImageResource(R.drawable.ic_like_already)
                } else {
                    val imgLike = findViewById(R.id.img_currentevent_like) as ImageView
                    imgLike.setImageResource(R.drawable.ic_like_notyet)
                }
                (findViewById(R.id.lo_currentevent_like) as LinearLayout).setOnClickListener {
                    val imgLike = findViewById(R.id.img_currentevent_like) as ImageView
                    // The icon, flag and count change locally before presenter.toggleLike is called.
                    // A null count stays null.
                    if (item.isLike) {
                        imgLike.setImageResource(R.drawable.ic_like_notyet)
                        item.isLike = false
                        item.likes = item.likes?.minus(1)
                    } else {
                        imgLike.setImageResource(R.drawable.ic_like_already)
                        item.isLike = true
                        item.likes = item.likes?.plus(1)
                    }
                    txtLike.text = item.likes.toString()
                    // Example: isLike false with 10 likes becomes isLike true, 11 shown and the
                    // filled icon; the presenter only receives the event id.
                    presenter.toggleLike(item.id)
                }
                (findViewById(R.id.lo_currentevent_share) as LinearLayout).setOnClickListener {
                    // The event's image address is shared as the link content.
                    val content: ShareLinkContent = ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(item.image)).build()

                    ShareDialog(activity as Activity).show(content)
                }
                setOnClickListener {
                    // Both SessionHolder fields are set to -1 before the intent is built, so
                    // PlayerActivity starts with those values in place.
                    SessionHolder.instance.lastVideoId = -1
                    SessionHolder.instance.lastContentType = -1
                    val intent = Intent(activity, PlayerActivity::class.java)
                    // The event id plus the event type key tell PlayerActivity which item to open
                    // and of what kind.
                    intent.putExtra(PlayerContract.EXTRAS.itemIdKey, item.id)
                    intent.putExtra(PlayerContract.EXTRAS.itemTypeKey, PlayerContract.EXTRAS.eventType)
                    startActivity(intent);
                }
            }
        }

        // A plain anonymous ViewHolder is enough because onBindViewHolder looks up every child
        // view by id on each bind.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_current_event, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

    }
}
