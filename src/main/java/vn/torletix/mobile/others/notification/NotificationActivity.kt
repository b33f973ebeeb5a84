/*
 * onCreate injects the presenter and wires a linear list backed by the activity's own
 * notifications list. It then attaches the swipe-to-delete helper and the delete-all button and
 * registers itself as the view. onResume asks the presenter to load. The presenter drives the
 * screen through showNotifications, showEmpty and the loading calls, and the first two replace the
 * shared list in place. Taps and swipes come back through onItemClick and onItemSwiped.
 */
package vn.torletix.mobile.others.notification

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.torletix.mobile.R
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.hide
import vn.torletix.mobile.others.BaseActivity
import vn.torletix.mobile.others.minigame.BetActivity
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract
import vn.torletix.mobile.show

/**
 * The notification list: a tap marks the notification read and opens its item, a swipe deletes
 * it, and the delete-all button clears the list. The list is reloaded on every resume.
 */
class NotificationActivity : BaseActivity(), NotificationListContract.View,
    NotificationAdapter.ItemClickListener, SwipeToDeleteCallback.SwipeListener {

    lateinit var presenter: NotificationListContract.Presenter
    /**
     * This same instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private val notifications = ArrayList<Notification>()
    private lateinit var adapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(this)
        setContentView(R.layout.activity_notification)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        // The activity serves as the click listener, so taps arrive at onItemClick.
        adapter = NotificationAdapter(notifications, this)
        val list = findViewById<RecyclerView>(R.id.rvNotification)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The activity is the swipe listener, so swipes reach onItemSwiped with the row's
        // position.
        ItemTouchHelper(SwipeToDeleteCallback(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(list)
        findViewById<View>(R.id.btnDeleteAll).setOnClickListener { presenter.deleteAll() }
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume refreshes the list after returning from the player or bet
        // screen.
        presenter.loadNotifications()
    }

    override fun showNotifications(data: ArrayList<Notification>) {
        notifications.clear()
        notifications.addAll(data)
        // A full notify redraws every row because the whole list was replaced.
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.tvEmptyNotification).hide()
    }

    override fun showEmpty() {
        notifications.clear()
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.tvEmptyNotification).show()
    }

    override fun showLoading() {
        findViewById<View>(R.id.progressNotification).show()
    }

    override fun hideLoading() {
        findViewById<View>(R.id.progressNotification).hide()
    }

    /**
     * Marks the notification read, then opens its item the way the home banners do.
     */
    override fun onItemClick(id: Int, itemId: Int, itemType: String) {
        // The notification is marked read before any navigation; a type other than video, event or
        // match is only marked read and opens nothing.
        presenter.markAsRead(id)
        when (itemType) {
            "video", "event" -> {
                SessionHolder.instance.lastVideoId = -1
                SessionHolder.instance.lastContentType = -1
                val i = Intent(this, PlayerActivity::class.java)
                i.putExtra(PlayerContract.EXTRAS.itemIdKey, itemId)
                // Here the type extra is the String itemType itself, unlike the int 1 that the
                // liked-videos grid sends.
                i.putExtra(PlayerContract.EXTRAS.itemTypeKey, itemType)
                startActivity(i)
            }
            "match" -> {
                val i = Intent(this, BetActivity::class.java)
                // The match id travels under the plain key item_id instead of a PlayerContract
                // key.
                i.putExtra("item_id", itemId)
                startActivity(i)
            }
        }
    }

    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        // The id is read before removeItem, because removal shifts the positions.
        val id = notifications[position].id
        // The row is removed locally first; a null id removes it without any delete request.
        adapter.removeItem(position)
        if (id != null) {
            presenter.deleteNotification(id)
        }
    }
}
