/*
 * Shows incoming events as a paged, swipe-to-refresh list with like, share and a countdown on each
 * row. Once attached, the presenter pushes each PagedList into onPagedListLoaded, which stops the
 * refresh spinner and hands the list to the adapter. Each bound row shows either a started label
 * or a day, hour and minute countdown. That countdown's Handler redraws it by rebinding the
 * adapter one second later. Like taps change the row and its event in place before calling the
 * presenter, and tapping a row opens PlayerActivity for that event.
 */
package vn.torletix.mobile.main.events

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Minutes
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.R
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.hide
import vn.torletix.mobile.invisible
import vn.torletix.mobile.loadImage
import vn.torletix.mobile.show
import vn.torletix.mobile.main.MainFragment
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract

class IncomingEventsFragment : MainFragment(), IncomingEventsContract.ListCallback{

    /**
     * This is lateinit and is first read in onViewCreated, so it must be assigned by then;
     * onCreate, which runs earlier, calls inject.
     */
    lateinit var presenter: IncomingEventsContract.ListPresenter

    companion object {
        fun newInstance() = IncomingEventsFragment().apply {
            arguments = Bundle()
        }
    }

    private var adapter : IncomingEventsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_incoming_events_tab, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // attachView triggers the first load before the adapter exists. onPagedListLoaded uses
        // adapter?. for that case.
        presenter.attachView(this)

        adapter = IncomingEventsAdapter()

        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.list_incoming_events).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.list_incoming_events).adapter = adapter

        (view as SwipeRefreshLayout).setOnRefreshListener { presenter.refresh() }
    }

    override fun onPagedListLoaded(items: PagedList<LiveEvent>) {
        // Assumes the root of fragment_incoming_events_tab is a SwipeRefreshLayout, as
        // onViewCreated also does. Any delivered list, whether from a swipe or the first load,
        // ends the spinner.
        val status = view as SwipeRefreshLayout
        status.isRefreshing = false
        adapter?.submitList(items)
    }

    /**
     * Both callbacks return false, so DiffUtil treats every old and new item as different, and
     * each submitted list redraws all rows instead of keeping matching ones.
     */
    inner class IncomingEventsAdapter : PagedListAdapter<LiveEvent, EventViewHolder>(object : DiffUtil.ItemCallback<LiveEvent>(){
        override fun areItemsTheSame(oldItem: LiveEvent, newItem: LiveEvent): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: LiveEvent, newItem: LiveEvent): Boolean {
            return false
        }
    }) {
        // Builds a Joda instant from the string with GMT as the zone, so a start time given
        // without an offset is read as GMT.
        private fun String?.toGmtDateTime(): DateTime {
            val zone = DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT"))
            return DateTime(this, zone)
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_incoming_event, parent, false)
            return EventViewHolder(view)
        }

        override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
            // With placeholders on, getItem returns null for rows not loaded yet, and such a
            // holder is left showing whatever it last held.
            getItem(position)?.let { event ->
                val itemView = holder.itemView
                val titleGame = itemView.findViewById<TextView>(R.id.txt_incomingevent_game)
                titleGame.text = event.game?.name
                val title = itemView.findViewById<TextView>(R.id.txt_incomingevent_title)
                title.text = event.name
                val image = itemView.findViewById<ImageView>(R.id.img_incomingevent_thumb)
                image.loadImage(event.image, placeholder = R.drawable.pl_ratio169)
                val like = itemView.findViewById<TextView>(R.id.txt_incomingevent_like)
                like.text = event.likes.toString()

                if(event.isLike) {
                        itemView.findViewById<ImageView>(R.id.img_incomingevent_like)
                                .setImageResource(R.drawable.ic_like_already)
                } else {
                        itemView.findViewById<ImageView>(R.id.img_incomingevent_like)
                                .setImageResource(R.drawable.ic_like_notyet)
                }

                // The listener captures this row's LiveEvent, so a tap changes that object, and
                // later rebinds show the changed like state and count.
                itemView.findViewById<LinearLayout>(R.id.lo_incomingevent_like)
                        .setOnClickListener(LikeClickListener(itemView, this, holder, event))

                itemView.findViewById<LinearLayout>(R.id.lo_incomingevent_share)
                        .setOnClickListener(object: View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The link shared is the event's image address, not a page for the
                                // event.
                                val shareLinkContent = ShareLinkContent.Builder()
                                                .setContentUrl(Uri.parse(event.image))
                                                .build()
                                val shareDialog = ShareDialog(activity as Activity)
                                shareDialog.show(shareLinkContent)
                            }

                        })

                // Local now is compared with the GMT start. A start equal to or earlier than now
                // counts as started, which hides the countdown and shows the started label
                // instead.
                val currentDate = DateTime()
                val startDate = event.startAt.toGmtDateTime()
                if(!currentDate.isBefore(startDate)) {
                    val layout = itemView.findViewById<ConstraintLayout>(R.id.lo_incomingevent_countdown)
                    layout.invisible()
                    itemView.findViewById<TextView>(R.id.txt_incomingevent_started).show()
                } else {
                    itemView.findViewById<ConstraintLayout>(R.id.lo_incomingevent_countdown).show()
                    itemView.findViewById<TextView>(R.id.txt_incomingevent_started).hide()
                    // Each between-count is a total in whole units, so the lower units are
                    // reduced. For 2 days, 2 hours and 10 minutes ahead, days=2, hours=50 and
                    // minutes=3010. Then 50 % 48 gives 2 hours and 3010 % 3000 gives 10 minutes.
                    // With less than an hour left, hours is 0 and minutes is shown unchanged.
                    val days = Days.daysBetween(currentDate, startDate).days
                    val hours = Hours.hoursBetween(currentDate, startDate).hours
                    var minutes = Minutes.minutesBetween(currentDate, startDate).minutes
                    val hourval = if(days > 0) hours % (days * 24)
                    else hours
                    if(hours > 0)
                        minutes %= hours * 60
                    if(days > 0)
                        // Values 1 to 9 get a leading zero, larger values print as they are, and
                        // zero or below prints 00. The hour and minute fields below use the same
                        // rule.
                        itemView.findViewById<TextView>(R.id.txt_incomingevent_daycount)
                            .text = if(1 <= days && 9 >= days ) "0" + days.toString()
                                else if (days > 9) days.toString() else "00"
                    else itemView.findViewById<TextView>(R.id.txt_incomingevent_daycount)
                            .text = "00"
                    itemView.findViewById<TextView>(R.id.txt_incomingevent_hourcount)
                            .text = if(1 <= hourval && 9 >= hourval ) "0" + hourval
                            else if (hourval > 9) hourval.toString() else "00"
                    itemView.findViewById<TextView>(R.id.txt_incomingevent_mincount)
                            .text = if(1 <= minutes && 9 >= minutes ) "0" + minutes
                            else if (minutes > 9) minutes.toString() else "00"

                    // Cancels this holder's earlier tick, so a holder that is bound again keeps at
                    // most one pending callback.
                    if(holder.pendingRunnable != null) {
                        holder.handler.removeCallbacks(holder.pendingRunnable)
                        holder.pendingRunnable = null
                    }

                    // Rebind every second so the countdown stays current
                    holder.pendingRunnable = Runnable {
                        // Rebinds every visible row, and each row that has not started schedules
                        // its own next tick while rebinding, so the ticks repeat until the start
                        // time passes.
                        notifyDataSetChanged()
                    }
                    holder.handler.postDelayed(holder.pendingRunnable, 1000)
                }

                itemView.setOnClickListener {
                    // go to Video Player
                    SessionHolder.instance.lastVideoId = -1
                    SessionHolder.instance.lastContentType = -1
                    // The intent carries the event id and the event type marker from
                    // PlayerContract.EXTRAS. Just before this, the session's last video id and
                    // content type are set to -1.
                    val intent = Intent(activity, PlayerActivity::class.java)
                    intent.putExtra(PlayerContract.EXTRAS.itemIdKey, event.id)
                    intent.putExtra(PlayerContract.EXTRAS.itemTypeKey, PlayerContract.EXTRAS.eventType)
                    startActivity(intent)
                }
            }
        }


        // Updates the row before the presenter's request runs: the icon, isLike and the count flip
        // together. A null like count stays null through minus and plus, and rows are not rolled
        // back here if the request fails.
        inner class LikeClickListener(private val itemView: View,
                                      private val adapter: IncomingEventsAdapter,
                                      private val holder: EventViewHolder,
                                      private val event : LiveEvent): View.OnClickListener {
            override fun onClick(v: View?) {
                if (event.isLike) {
                    itemView.findViewById<ImageView>(R.id.img_incomingevent_like)
                            .setImageResource(R.drawable.ic_like_notyet)
                    event.isLike = false
                    event.likes = event.likes?.minus(1)

                } else {
                    itemView.findViewById<ImageView>(R.id.img_incomingevent_like)
                            .setImageResource(R.drawable.ic_like_already)
                    event.isLike = true
                    event.likes = event.likes?.plus(1)
                }
                val like = itemView.findViewById<TextView>(R.id.txt_incomingevent_like)
                like.text = event.likes.toString()
                presenter.toggleLike(event.id)
            }
        }


    }

    /**
     * Each holder owns a Handler tied to the thread that creates it, the main thread for view
     * holders, and at most one pending countdown callback.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pendingRunnable: Runnable? = null
        val handler: Handler = Handler()
    }
}
