/*
 * Shows the home tab and routes its taps to other screens. When the view is created, the fragment
 * injects itself, attaches to the presenter and ties pull-to-refresh to loadHomeContent. The
 * presenter answers through showContent, which builds fresh adapters for current events, games,
 * incoming events, featured videos, banners, bets and categories, and saves the search keywords.
 * Before opening the player, the item adapters and the banner write -1 to the session's last video
 * id and content type. Incoming-event rows show a countdown that short timers keep refreshing
 * while the list is idle, and showSessionExpired signs the user out and returns to sign-in.
 */
package vn.torletix.mobile.main.tabhome

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.login.LoginManager
import com.google.gson.Gson
import java.util.TimeZone
import kotlinx.android.synthetic.main.fragment_home_tab.view.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Minutes
import vn.torletix.mobile.CategoryVideos
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.Game
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.Match
import vn.torletix.mobile.R
import vn.torletix.mobile.RemoteControlReceiver
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.Video
import vn.torletix.mobile.hide
import vn.torletix.mobile.invisible
import vn.torletix.mobile.loadImage
import vn.torletix.mobile.player.PlayerContract
import vn.torletix.mobile.player.PlayerManager
import vn.torletix.mobile.show
import vn.torletix.mobile.main.DraggableContainter
import vn.torletix.mobile.main.GameAdapter
import vn.torletix.mobile.main.MainFragment
import vn.torletix.mobile.others.SignInSignUpActivity
import vn.torletix.mobile.others.VideosByGameActivity
import vn.torletix.mobile.others.minigame.BetActivity
import vn.torletix.mobile.player.PlayerActivity

class HomeTabFragment : MainFragment(), HomeContract.View {

    /**
     * Filled by inject(this) in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomeContract.Presenter
    /**
     * Read only in showContent to save keywords, so it must be assigned before the first content
     * arrives or that call throws.
     */
    lateinit var mPreferences: SharedPreferences



    companion object {
        /**
         * The arguments bundle is empty, so the fragment needs no input to build itself.
         */
        fun newInstance(): HomeTabFragment {
            val fragment = HomeTabFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private fun showCategories(listCategoryVideoHome: ArrayList<CategoryVideos>) {
        // getOrNull and the safe calls make this log "null" instead of throwing when the list is
        // empty or the first category has no videos.
        DebugLog.instance.log("listCategoryVideoHome " + listCategoryVideoHome.getOrNull(0)?.videos?.size)
        // Each call replaces both the layout manager and the adapter, so a refresh rebuilds the
        // category list from scratch.
        requireView().findViewById<RecyclerView>(R.id.rvCategoryVideo).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvCategoryVideo).adapter = CategoryAdapter(listCategoryVideoHome)
    }

    private fun resetLayoutAndPlayer() {
        // Both static bounds move up by the toolbar's height. The !! throws if the activity is
        // gone or has no toolbar, so this may run only while the fragment is attached.
        DraggableContainter.top -= activity?.findViewById<Toolbar>(R.id.toolbar)!!.height
        DraggableContainter.bottom -= activity?.findViewById<Toolbar>(R.id.toolbar)!!.height

        activity?.findViewById<DraggableContainter>(R.id.draggable_container)?.let {
            it.hide()
        }
        // -1 is the same value written to the last video id and content type before every player
        // launch from this screen.
        SessionHolder.instance.setLastVideoId(-1)
        SessionHolder.instance.setLastContentType(-1)
        // Releases the shared player after the session markers are cleared and before the media
        // notification is cancelled.
        PlayerManager.instance.release()
        // If cancelling the notification throws, a notification is shown first and the cancel is
        // tried again. The second cancel is outside the try, so a second failure propagates.
        try {
            RemoteControlReceiver.cancelNotification()
        } catch (e: Exception) {
            activity?.let {
                RemoteControlReceiver.showNotification(it, "", "", 0, 1)
                RemoteControlReceiver.cancelNotification()
            }
        }
    }

    /**
     * Other methods cast the root view to SwipeRefreshLayout, so the root of this layout must be
     * one.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_tab, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injected here, before the presenter is first read; onActivityCreated runs later.
        inject(this)
        presenter.attachView(this)
        (view as SwipeRefreshLayout).setOnRefreshListener {
            presenter.loadHomeContent()
        }
    }

    /**
     * Binds live events into the horizontal current-events list. A tap opens the player with the
     * event's id and the event item type.
     */
    inner class CurrentEventsAdapter(private val items: ArrayList<LiveEvent>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            // Fill in the item's data
            view.findViewById<TextView>(R.id.txt_home_currentevent_game).text = item.game?.name
            // The view count gets a leading space so it sits apart from whatever comes before it
            // in the row.
            view.findViewById<TextView>(R.id.txt_home_currentevent_view).text = " " + item.view
            view.findViewById<TextView>(R.id.txt_home_currentevent_title).text = item.name
            view.findViewById<ImageView>(R.id.img_home_currentevent_thumb).loadImage(item.image, placeholder = R.drawable.pl_ratio169)
            // Handle item clicks
            view.setOnClickListener {
                // Same reset as every other player launch on this screen, done before the intent
                // is built.
                SessionHolder.instance.setLastVideoId(-1)
                SessionHolder.instance.setLastContentType(-1)
                val i = Intent(activity, PlayerActivity::class.java)
                i.putExtra(PlayerContract.EXTRAS.itemIdKey, item.id)
                i.putExtra(PlayerContract.EXTRAS.itemTypeKey, PlayerContract.EXTRAS.eventType)
                startActivity(i)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_currentevent, parent, false)
            return CurrentEventViewHolder(view)
        }

        internal inner class CurrentEventViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Binds upcoming events and shows a countdown to each start time. The countdown is recomputed
     * from the clock on every bind, and the timers only make binds happen again.
     */
    inner class IncomingEventsAdapter(private val events: ArrayList<LiveEvent>) : RecyclerView.Adapter<IncomingEventViewHolder>() {

        /**
         * Starts true so that rows bound before any scroll still get timers. Only the scroll
         * listener below changes it.
         */
        private var isIdle = true

        /**
         * Parse the start time to DateTime in the GMT time zone
         */
        private fun parseStartTime(startAt: String): DateTime {
            // DateTime(Object, zone) parses the string as an ISO instant and uses GMT as the zone.
            // The later comparisons are between instants, so the zone does not change the counts.
            val gmt = DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT"))
            return DateTime(startAt, gmt)
        }

        override fun getItemCount(): Int {
            return events.size
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any non-idle state (dragging or settling) clears the flag, so binds during a
                    // scroll start no timers.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isIdle = true
                        // Refresh all visible timer
                        val lm = recyclerView.layoutManager as LinearLayoutManager
                        val first = lm.findFirstVisibleItemPosition()
                        val last = lm.findLastVisibleItemPosition()
                        // Rebinds every visible row from first to last inclusive, for example
                        // positions 2..5 give a count of 4, and those rebinds start the timers
                        // again.
                        notifyItemRangeChanged(first, last - first + 1)
                    } else {
                        isIdle = false
                    }
                }
            })
        }

        override fun onBindViewHolder(viewHolder: IncomingEventViewHolder, position: Int) {
            val item = events[position]
            val view = viewHolder.itemView
            // Fill in the item's data
            view.findViewById<TextView>(R.id.txt_home_incomingevent_game).text = item.game?.name
            // Set the countdown
            val now = DateTime()
            // startAt must be non-null for every incoming event, or the !! throws during binding.
            val startAt = parseStartTime(item.startAt!!)
            // When the start time equals or is earlier than now, the countdown is made invisible
            // (keeping its space) and the started label is shown.
            if (!now.isBefore(startAt)) {
                view.findViewById<View>(R.id.lo_homeincomingevent_countdown).invisible()
                view.findViewById<View>(R.id.txt_home_incomingevent_started).show()
            } else {
                // All three counts are whole units to the same instant. For a start 2 days 3 hours
                // 5 minutes away: days=2, hours=51, minutes=3065.
                val days = Days.daysBetween(now, startAt).days
                val hours = Hours.hoursBetween(now, startAt).hours
                var minutes = Minutes.minutesBetween(now, startAt).minutes
                // Removes the hours inside whole days. Example: 51 % (2*24) = 3, so it shows 03.
                // With days=0 all hours are kept.
                val hoursInDays = if (days > 0) hours % (days * 24) else hours
                if (hours > 0) {
                    // Removes the minutes inside whole hours. Example: 3065 % (51*60) = 5. Under
                    // an hour, minutes stay as they are.
                    minutes = minutes % (hours * 60)
                }
                // Update days
                if (days > 0) {
                    // Pads to two characters: 1..9 becomes "0N", above 9 prints as is. Days below
                    // 1 cannot reach this branch, and the else below writes "00".
                    view.findViewById<TextView>(R.id.txt_home_incomingevent_daycount).text = if (1 > days || 9 < days)
                        if (days > 9) days.toString() else "00"
                    else
                        "0" + days
                } else {
                    view.findViewById<TextView>(R.id.txt_home_incomingevent_daycount).text = "00"
                }
                // Update hours
                view.findViewById<TextView>(R.id.txt_home_incomingevent_hourcount).text = if (1 > hoursInDays || 9 < hoursInDays) {
                    if (hoursInDays > 9) hoursInDays.toString() else "00"
                } else {
                    "0$hoursInDays"
                }
                // Update minutes
                view.findViewById<TextView>(R.id.txt_home_incomingevent_mincount).text = if (1 > minutes || 9 < minutes) {
                    if (minutes > 9) minutes.toString() else "00"
                } else {
                    "0$minutes"
                }
                // A recycled holder may still carry the timer from its last row. Cancelling it
                // keeps one timer per holder, so an old row's finish does not refresh this one.
                if (viewHolder.timer != null) {
                    viewHolder.timer!!.cancel()
                }
                // Timers start only while the list is not scrolling. When a timer finishes it
                // rebinds this row, and the rebind starts a fresh one, so the countdown keeps
                // refreshing itself every two seconds while the list stays idle. (The first tick
                // comes right after start, so rebinding on ticks would rebind on every frame.)
                // When scrolling stops, the scroll listener rebinds the visible rows, which
                // starts their timers again.
                if (isIdle) {
                    viewHolder.timer = object : CountDownTimer(2000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            // The position is the one captured at bind time, so the finish rebinds
                            // that adapter position.
                            notifyItemChanged(position)
                        }
                    }.start()
                }
            }
            // Title and image are set whether the event has started or not.
            view.findViewById<TextView>(R.id.txt_home_incomingevent_title).text = item.name
            // A null image shows the placeholder, as in the other adapters.
            view.findViewById<ImageView>(R.id.img_home_incomingevent_thumb).loadImage(item.image, placeholder = R.drawable.pl_ratio169)
            // Handle item clicks
            view.setOnClickListener {
                // Incoming events open the player exactly like current events, with the event item
                // type.
                SessionHolder.instance.setLastVideoId(-1)
                SessionHolder.instance.setLastContentType(-1)
                val i = Intent(activity, PlayerActivity::class.java)
                i.putExtra(PlayerContract.EXTRAS.itemIdKey, item.id)
                i.putExtra(PlayerContract.EXTRAS.itemTypeKey, PlayerContract.EXTRAS.eventType)
                startActivity(i)
            }
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): IncomingEventViewHolder {
            val view = LayoutInflater.from(group.context).inflate(R.layout.item_home_incomingevent, group, false)
            return IncomingEventViewHolder(view)
        }
    }

    /**
     * Separate from the adapter so that each recycled holder keeps the timer it last started.
     */
    inner class IncomingEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null until the first idle bind of an upcoming event. Afterwards it holds the most recent
         * timer, which the next bind cancels.
         */
        var timer: CountDownTimer? = null
    }

    /**
     * Binds matches into the horizontal bets list, two teams and the game icon per row. A tap
     * opens BetActivity.
     */
    inner class BetsAdapter(private val matches: ArrayList<Match>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return matches.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val match = matches[position]
            val view = holder.itemView
            // Fill in the item's data
            view.findViewById<ImageView>(R.id.img_home_bet_team1).loadImage(match.firstTeam?.image!!, true)
            view.findViewById<TextView>(R.id.txt_home_bet_team1).text = match.firstTeam!!.name
            view.findViewById<ImageView>(R.id.img_home_bet_game).loadImage(match.game?.miniImage!!)
            view.findViewById<ImageView>(R.id.img_home_bet_team2).loadImage(match.secondTeam?.image!!, true)
            view.findViewById<TextView>(R.id.txt_home_bet_team2).text = match.secondTeam!!.name
            // Handle item clicks
            view.setOnClickListener {
                val i = Intent(activity, BetActivity::class.java)
                // Uses the same "item_id" key as the match banner click, so BetActivity gets the
                // id the same way from either path.
                i.putExtra("item_id", match.id)
                startActivity(i)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_bet, parent, false)
            return BetViewHolder(view)
        }

        internal inner class BetViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Binds videos into a grid. showGameTitle decides whether each row shows the game name label,
     * which is true for the featured grid and false inside categories.
     */
    inner class FeaturedVideosAdapter(private val videos: ArrayList<Video>, private val showGameTitle: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return videos.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val video = videos[position]
            val itemView = viewHolder.itemView

            // Fill data
            itemView.findViewById<TextView>(R.id.txt_video_game).text = video.game?.name
            // Both branches are set explicitly, because a recycled row may keep the visibility
            // from its previous binding.
            if (showGameTitle) {
                itemView.findViewById<TextView>(R.id.txt_video_game).show()
            } else {
                itemView.findViewById<TextView>(R.id.txt_video_game).hide()
            }
            itemView.findViewById<TextView>(R.id.txt_video_title).text = video.name
            itemView.findViewById<ImageView>(R.id.img_video_thumb).loadImage(video.image)

            // Handle clicks
            itemView.setOnClickListener {
                SessionHolder.instance.setLastVideoId(-1)
                SessionHolder.instance.setLastContentType(-1)
                val i = Intent(activity, PlayerActivity::class.java)
                i.putExtra(PlayerContract.EXTRAS.itemIdKey, video.id)
                // Video rows pass the literal 1 as the item type, whereas event rows pass
                // PlayerContract.EXTRAS.eventType.
                i.putExtra(PlayerContract.EXTRAS.itemTypeKey, 1)
                startActivity(i)
            }
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FeaturedViewHolder(
                LayoutInflater.from(group.context).inflate(R.layout.item_featured_video, group, false)
            )
        }
        internal inner class FeaturedViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }


    /**
     * Renders one row per category. A category with videos gets a titled two-column video grid,
     * and any other category gets an invisible placeholder row, so the positions still match the
     * list.
     */
    inner class CategoryAdapter(private val categories: ArrayList<CategoryVideos>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 2 comes from getItemViewType for categories with videos. Any other type
            // inflates the invisible layout.
            return if (viewType == 2) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_home_category, parent, false)
                CategoryViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invisible, parent, false)
                EmptyViewHolder(view)
            }
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item: CategoryVideos
            // Placeholder rows (type 1) have nothing to bind.
            if (this.getItemViewType(position) == 2) {
                item = categories[position]
                val view = holder.itemView
                // Handle widgets
                view.findViewById<TextView>(R.id.tvTitleCategory).text = item.name
                // A new grid manager and adapter are set on every bind, so a recycled row never
                // shows the videos of an earlier category.
                view.findViewById<RecyclerView>(R.id.rvVideoInCategory).layoutManager = GridLayoutManager(view.findViewById<RecyclerView>(R.id.rvVideoInCategory).context, 2, RecyclerView.VERTICAL, false)
                // A type-2 row always has non-null, non-empty videos, so this let always yields an
                // adapter here.
                view.findViewById<RecyclerView>(R.id.rvVideoInCategory).adapter = item.videos?.let { FeaturedVideosAdapter(it, false) }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Null and empty video lists both count as empty and give type 1.
            return if (categories[position].videos != null && !categories[position].videos!!.isEmpty()) 2 else 1 // List should is not empty
        }

        internal inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)


        internal inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Turns off the refresh spinner and then rebuilds every section with new adapters and layout
     * managers. A refresh therefore drops the earlier adapters, scroll positions and listeners,
     * and the category list is filled last.
     */
    override fun showContent(homeContent: HomeContent) {
        (view as SwipeRefreshLayout).setRefreshing(false)
        // Current events
        val currentEventsLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().list_home_currentevents.layoutManager = currentEventsLayoutManager
        val currentEventsAdapter = CurrentEventsAdapter(homeContent.currentEvents)
        requireView().list_home_currentevents.adapter = currentEventsAdapter

        // Show games
        val gamesLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().list_home_games.layoutManager = gamesLayoutManager
        val gamesAdapter = GameAdapter(homeContent.games)
        // A game tap goes to openGameVideos with that game.
        gamesAdapter.setListener { game -> openGameVideos(game) }
        requireView().list_home_games.adapter = gamesAdapter
        // Incomming events
        val incomingEventsLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().list_home_incomingevents.layoutManager = incomingEventsLayoutManager
        val incomingEventsAdapter = IncomingEventsAdapter(homeContent.incomingEvents)
        requireView().list_home_incomingevents.adapter = incomingEventsAdapter
        // The section title follows the list: hidden when no incoming events, shown otherwise, so
        // it resets after each refresh.
        if (homeContent.incomingEvents.isEmpty()) {
            requireView().findViewById<View>(R.id.tvTitleIncomingEvent).hide()
        } else {
            requireView().findViewById<View>(R.id.tvTitleIncomingEvent).show()
        }
        // Show featured vods
        requireView().list_home_featuredvod.setNestedScrollingEnabled(false)
        requireView().list_home_featuredvod.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        requireView().list_home_featuredvod.adapter = FeaturedVideosAdapter(homeContent.videos, true)
        // Banner
        if (homeContent.banners.isEmpty()) {
            requireView().findViewById<View>(R.id.cardview_banner).hide()
        } else {
            requireView().findViewById<View>(R.id.cardview_banner).show()
            val bannerAdapter = BannerPagerAdapter(
                    homeContent.banners,
                    LayoutInflater.from(activity),
                    object : BannerPagerAdapter.OnBannerClickListener {
                        override fun onBannerClick(itemId: Int, itemType: String) {
                            // Only these three item types do anything. Any other banner type is
                            // ignored on tap.
                            when (itemType) {
                                "video", "event" -> {
                                    SessionHolder.instance.setLastVideoId(-1)
                                    SessionHolder.instance.setLastContentType(-1)
                                    val i = Intent(activity, PlayerActivity::class.java)
                                    i.putExtra(PlayerContract.EXTRAS.itemIdKey, itemId)
                                    // Unlike the list adapters, the banner passes its type string
                                    // ("video" or "event") as the item type.
                                    i.putExtra(PlayerContract.EXTRAS.itemTypeKey, itemType)
                                    startActivity(i)
                                }
                                "match" -> {
                                    val i = Intent(activity, BetActivity::class.java)
                                    i.putExtra("item_id", itemId)
                                    startActivity(i)
                                }
                            }
                        }
                    })
            requireView().pager_banner.adapter = bannerAdapter
            // The indicator is linked only after the pager has its adapter, so it reads the banner
            // count from that adapter.
            requireView().indicator.setViewPager(requireView().pager_banner)
        }
        // Bet
        if (homeContent.matches.size == 0) {
            requireView().txt_home_bet_header.hide()
            // Clearing the adapter empties the list when there are no matches, so no rows from an
            // earlier load remain.
            requireView().list_home_bets.adapter = null
        } else {
            requireView().txt_home_bet_header.show()
            requireView().list_home_bets.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            requireView().list_home_bets.adapter = BetsAdapter(homeContent.matches)
        }
        // save keyWord
        val keywords = homeContent.keywords
        // Each load replaces the saved "key_word" entry with the new keywords serialized as JSON.
        // apply() writes it asynchronously.
        val json = Gson().toJson(keywords)
        mPreferences.edit().putString("key_word", json).apply()
        //category videos
        showCategories(homeContent.categories)
    }

    /**
     * Puts the Game object itself in the "game" extra for VideosByGameActivity.
     */
    fun openGameVideos(game: Game) {
        val intent = Intent(activity, VideosByGameActivity::class.java)
        intent.putExtra("game", game)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Can be called while this screen is showing. It relies on the activity still being attached,
     * because resetLayoutAndPlayer looks up its toolbar.
     */
    override fun showSessionExpired() {
        // Runs the sign-out steps in order: warn the user, end the Facebook session, call signOut() on
        // the Google client if one exists, then tear down the player before leaving.
        Toast.makeText(activity, "Phiên đăng nhập của bạn đã hết hạn. Vui lòng đăng nhập lại", Toast.LENGTH_LONG).show()
        LoginManager.getInstance().logOut()
        SignInSignUpActivity.getGoogleSignInClient()?.signOut()
        // The player and notification are torn down before the new task starts, so playback does
        // not continue after sign-out.
        resetLayoutAndPlayer()
        val intent = Intent(activity, SignInSignUpActivity::class.java)
        // CLEAR_TASK with NEW_TASK ends the current task, so Back from sign-in cannot return to
        // the signed-out screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

}
