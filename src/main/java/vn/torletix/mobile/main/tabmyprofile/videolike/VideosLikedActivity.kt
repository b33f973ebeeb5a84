/*
 * onCreate injects the presenter, builds the grid around one LikedVideosAdapter, attaches itself
 * as the view and asks for the liked games. The presenter answers through showGames, whose tab
 * listener requests one game's videos, and through showVideos, which hands each new PagedList to
 * the adapter for diffing. Tapping a grid item resets SessionHolder's last-video fields before
 * PlayerActivity opens.
 */
package vn.torletix.mobile.main.tabmyprofile.videolike

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import vn.torletix.mobile.Game
import vn.torletix.mobile.R
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.Video
import vn.torletix.mobile.loadImage
import vn.torletix.mobile.others.BaseActivity
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract

/**
 * The profile's liked videos: one tab per game (GET game/by-video); the selected game's liked
 * videos in a paged two-column grid; a video opens the player.
 */
class VideosLikedActivity : BaseActivity(), VideosLikedContract.View {

    /**
     * Assigned during inject(this) before its first use in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: VideosLikedContract.Presenter

    /**
     * Created with the activity and kept for its lifetime, so each submitted list is diffed
     * against the previous one instead of rebinding every row.
     */
    private val adapter = LikedVideosAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos_liked)
        // Must come before attachView and loadLikedVideos below, which use the presenter.
        inject(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.list_liked_videos)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        // The view is attached before the first load so that results have somewhere to go.
        presenter.attachView(this)
        presenter.loadLikedVideos()
    }

    override fun showGames(games: ArrayList<Game>) {
        val tabs = findViewById<TabLayout>(R.id.tab_liked_games)
        // Old tabs and listeners are cleared first, so repeated calls neither duplicate tabs nor
        // stack listeners that would each start a load.
        tabs.removeAllTabs()
        tabs.clearOnTabSelectedListeners()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag set in the loop below holds the Game; a tab without a Game tag would
                // fail at this cast.
                presenter.loadGameVideos((tab.tag as Game).id)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselecting the current tab does not reload its videos.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Adding the first tab selects it, which loads that game's videos.
        for (game in games) {
            tabs.addTab(tabs.newTab().setText(game.name).setTag(game))
        }
    }

    override fun showVideos(videos: PagedList<Video>) {
        // submitList diffs with DIFF: rows match by id and are rebound only when the videos differ
        // by equals.
        adapter.submitList(videos)
    }

    class LikedVideosAdapter : PagedListAdapter<Video, RecyclerView.ViewHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_videos, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions not yet loaded return null; such a holder keeps whatever it showed before.
            val video = getItem(position) ?: return
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.txt_gamevideo_title).text = video.name
            itemView.findViewById<ImageView>(R.id.img_gamevideo_thumb).loadImage(video.image)
            itemView.setOnClickListener { view: View ->
                // Same start as the other video lists: no mini-player video, item type 1 (video).
                SessionHolder.instance.lastVideoId = -1
                SessionHolder.instance.lastContentType = -1
                val intent = Intent(view.context, PlayerActivity::class.java)
                intent.putExtra(PlayerContract.EXTRAS.itemIdKey, video.id)
                intent.putExtra(PlayerContract.EXTRAS.itemTypeKey, 1)
                view.context.startActivity(intent)
            }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Video>() {
            // The same id marks the same video, so the grid updates or moves a row instead of
            // recreating it.
            override fun areItemsTheSame(oldItem: Video, newItem: Video) = oldItem.id == newItem.id

            // Uses Video.equals, so a row is rebound whenever equals reports a difference.
            override fun areContentsTheSame(oldItem: Video, newItem: Video) = oldItem == newItem
        }
    }
}
