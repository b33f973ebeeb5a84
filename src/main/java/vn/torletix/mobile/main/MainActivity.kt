/*
 * Runs the app's main screen, where a bottom navigation bar swaps one tab fragment at a time into
 * a single content container, with a draggable mini player, an unread-notification badge and a
 * force-update overlay around it. The injected presenter is attached as this view in onCreate; it
 * loads user data, unread counts and the server version, and answers through showUnreadCount and
 * showVersionNumber. A local broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, and it turns push events into unread-count reloads and token updates. On resume the
 * mini player is shown only when SessionHolder holds a last video id other than -1, and on pause
 * it is hidden and detached from the player.
 */
package vn.torletix.mobile.main

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.R
import vn.torletix.mobile.RemoteControlReceiver
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.TorleTixApp
import vn.torletix.mobile.hide
import vn.torletix.mobile.show
import vn.torletix.mobile.main.category.GamesFragment
import vn.torletix.mobile.main.events.LiveTabFragment
import vn.torletix.mobile.main.injection.VideoCategoriesFragment
import vn.torletix.mobile.main.tabhome.HomeTabFragment
import vn.torletix.mobile.main.tabmyprofile.MyProfileFragment
import vn.torletix.mobile.others.minigame.ListBetsActivity
import vn.torletix.mobile.others.notification.MyFirebaseMessagingService
import vn.torletix.mobile.others.notification.NotificationActivity
import vn.torletix.mobile.others.search.SearchActivity
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract
import vn.torletix.mobile.player.PlayerManager

class MainActivity : AppCompatActivity(), MainContract.View {

    /**
     * Filled by the injection call in onCreate, so it must not be read before that call, or the
     * lateinit access throws.
     */
    lateinit var presenter: MainPresenter

    private var analytics: FirebaseAnalytics? = null

    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Records that the profile layout shift was applied, so applyFragmentLayout takes the
     * DraggableContainter top and bottom offsets back only once, when leaving the profile tab.
     */
    private var isProfileShown = false
    /**
     * Id of the tab now shown; starts at home because a fresh onCreate puts HomeTabFragment in the
     * container.
     */
    private var selectedItemId = R.id.navigation_home

    private val navigationListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // Tapping the tab already shown returns at once, so its fragment is not rebuilt.
            if (selectedItemId == item.itemId) return false
            when (item.itemId) {

                R.id.navigation_home -> {
                    // Every branch replaces whatever sits in content_fragment, so the container
                    // never holds two tab fragments at once.
                    supportFragmentManager.beginTransaction().replace(
                            R.id.content_fragment,
                            HomeTabFragment.newInstance()
                    ).commit()
                }
                R.id.navigation_videos ->
                    supportFragmentManager?.beginTransaction()?.replace(
                            R.id.content_fragment,
                            VideoCategoriesFragment.newInstance()
                    )?.commit()

                R.id.navigation_lives ->
                    supportFragmentManager?.beginTransaction()?.replace(
                            R.id.content_fragment,
                            LiveTabFragment.FACTORY.create()
                    )?.commit()


                R.id.navigation_games -> supportFragmentManager.beginTransaction().replace(
                        R.id.content_fragment,
                        GamesFragment.newInstance()
                ).commit()


                R.id.navigation_myprofile -> {

                    // The profile fragment gets the presenter's user data as it stands at the
                    // moment of switching.
                    supportFragmentManager?.beginTransaction()?.replace(
                            R.id.content_fragment,
                            MyProfileFragment.newInstance(presenter.userData)
                    )?.commit()
                }
            }
            // Set after the transaction is queued, so the next tap on the same item hits the early
            // return above.
            selectedItemId = item.itemId
            return true
        }

    }

    /**
     * An empty string hides the badge; any other text, such as "3", shows the badge with that text
     * unchanged.
     */
    override fun showUnreadCount(number: String) {
        DebugLog.instance.log("updateNumberNotification $number")
        if (number == "")
            findViewById<TextView>(R.id.tvNumberNoti).hide()
        else {
            findViewById<TextView>(R.id.tvNumberNoti).show()
            findViewById<TextView>(R.id.tvNumberNoti).text = number
        }
    }

    /**
     * Adapts the shared chrome to the fragment being shown. For MyProfileFragment the toolbar
     * height is added to the container's top padding and to the DraggableContainter top and bottom
     * values, and the toolbar is hidden only after its height has been used. For any other
     * fragment both are taken back. Example: with a 56-pixel toolbar and padding 0, the profile
     * tab gives padding 56 and offsets plus 56; the next tab brings the padding back to 0 and the
     * offsets back by 56.
     */
    fun applyFragmentLayout(fragment: MainFragment) {
        when (fragment) {
            is MyProfileFragment -> {
                findViewById<ImageView>(R.id.btn_minigame).hide()
                DraggableContainter.top += findViewById<Toolbar>(R.id.toolbar).height
                DraggableContainter.bottom += findViewById<Toolbar>(R.id.toolbar).height


                isProfileShown = true
                findViewById<DraggableContainter>(R.id.draggable_container).setPadding(
                        findViewById<DraggableContainter>(R.id.draggable_container).paddingLeft,
                        findViewById<DraggableContainter>(R.id.draggable_container).paddingTop + findViewById<Toolbar>(
                                R.id.toolbar).height,
                        findViewById<DraggableContainter>(R.id.draggable_container).paddingRight,
                        findViewById<DraggableContainter>(R.id.draggable_container).paddingBottom
                )

                findViewById<Toolbar>(R.id.toolbar).hide()
            }
            else -> {
                findViewById<ImageView>(R.id.btn_minigame).show()
                // Keeps the top padding from going negative: padding 0 with a 56-pixel toolbar is
                // left as it is.
                if (findViewById<DraggableContainter>(R.id.draggable_container).paddingTop - findViewById<Toolbar>(
                                R.id.toolbar).height >= 0) {
                    findViewById<DraggableContainter>(R.id.draggable_container).setPadding(
                            findViewById<DraggableContainter>(R.id.draggable_container).paddingLeft,
                            findViewById<DraggableContainter>(R.id.draggable_container).paddingTop - findViewById<Toolbar>(
                                    R.id.toolbar).height,
                            findViewById<DraggableContainter>(R.id.draggable_container).paddingRight,
                            findViewById<DraggableContainter>(R.id.draggable_container).paddingBottom
                    )
                }
                findViewById<Toolbar>(R.id.toolbar).show()

                // The offsets are only taken back when the profile was the last layout applied;
                // otherwise they were never raised.
                if (isProfileShown) {
                    DebugLog.instance.log("isLastInProfile")
                    DraggableContainter.top -= findViewById<Toolbar>(R.id.toolbar).height
                    DraggableContainter.bottom -= findViewById<Toolbar>(R.id.toolbar).height
                }

                isProfileShown = false
            }


        }

        DebugLog.instance.log("TOP -- BOT  " +
                DraggableContainter.top + " --- " + DraggableContainter.bottom)
    }

    /**
     * Compares the build's fixed value 15 with the version the presenter reports. A reported 15 or
     * lower hides the overlay and lets the notification and search buttons be clicked; 16 or
     * higher shows the overlay and blocks them.
     */
    override fun showVersionNumber(versionNumber: Int) {

        val currentVersion = 15

        if (currentVersion >= versionNumber) {
            findViewById<ConstraintLayout>(R.id.layout_force_update).hide()
            findViewById<View>(R.id.notification).isClickable = true
            findViewById<ImageView>(R.id.imgSearch).isClickable = true
        } else {
            findViewById<ConstraintLayout>(R.id.layout_force_update).show()
            findViewById<TextView>(R.id.tvCurrentVersion).text =
                    resources.getString(R.string.version_current, "5.1.0.7")

            // Tries the Play Store app first; if no activity can handle the market URI,
            // startActivity throws ActivityNotFoundException and the store's web page is opened
            // instead.
            findViewById<Button>(R.id.btnUpdateNow).setOnClickListener {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=vn.torletix.mobile")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=vn.torletix.mobile")
                            )
                    )
                }
            }

            // The header buttons stop responding while the overlay covers the screen.
            findViewById<View>(R.id.notification).isClickable = false
            findViewById<ImageView>(R.id.imgSearch).isClickable = false

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DebugLog.instance.log("onActivityResult $requestCode --- $resultCode")
    }

    /**
     * The order matters: injection has to come before any presenter access, and attachView before
     * checkAppVersion so that the version callback has a view to reach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TorleTixApp.Companion.activityComponent.inject(this)
        analytics = FirebaseAnalytics.getInstance(this)
        setContentView(R.layout.activity_main)
        val lastUserData = presenter.userData
        DebugLog.instance.log(lastUserData?.dob.toString())
        presenter.attachView(this)
        //main content
        // A recreated activity keeps the tab that its fragment manager restores.

        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(
                R.id.content_fragment,
                HomeTabFragment.newInstance()
        ).commit()
        with(findViewById<View>(R.id.navigation) as BottomNavigationView) {

            setOnNavigationItemSelectedListener(navigationListener)
            // clear the padding of the large label in the menu view
            for (i in 0 until (getChildAt(0) as BottomNavigationMenuView).childCount) {
                val menuView = findViewById<BottomNavigationView>(R.id.navigation).getChildAt(0) as BottomNavigationMenuView

                val largeLabel = menuView.getChildAt(i).findViewById<View>(R.id.largeLabel)
                if (largeLabel is TextView) {
                    largeLabel.setPadding(0, 0, 0, 0)
                }
            }
        }

        findViewById<ImageView>(R.id.fab).setOnClickListener { view ->
            Toast.makeText(this@MainActivity, "Tính năng sắp ra mắt.", Toast.LENGTH_SHORT).show()
        }

        // Closing the mini player sets the session's last video id and content type to -1, which
        // onResume checks to keep the player hidden. It then releases the shared player and
        // cancels the playback notification.
        findViewById<ImageView>(R.id.btn_pip_close).setOnClickListener {
            findViewById<DraggableContainter>(R.id.draggable_container).hide()
            SessionHolder.instance.lastVideoId = -1
            SessionHolder.instance.lastContentType = -1
            PlayerManager.instance.release()
            RemoteControlReceiver.cancelNotification()
        }
        // Opens the full player on the video and content type that the mini player was showing.
        findViewById<MaterialCardView>(R.id.fplayer).setOnClickListener {
            val playerIntent = Intent(this@MainActivity, PlayerActivity::class.java)
            playerIntent.putExtra(PlayerContract.EXTRAS.itemIdKey, SessionHolder.instance.lastVideoId)
            playerIntent.putExtra(PlayerContract.EXTRAS.itemTypeKey, SessionHolder.instance.lastContentType)
            startActivity(playerIntent)
        }
        findViewById<View>(R.id.notification).setOnClickListener {
            val intent = Intent(this@MainActivity, NotificationActivity::class.java)
            startActivity(intent)
        }
        //Register broadCast
        val filter = IntentFilter()
        filter.addAction(MyFirebaseMessagingService.intentAction)
        filter.addAction(MyFirebaseMessagingService.tokenAction)
        // Only the two actions added to the filter reach this receiver; an intent with any other
        // action, or a null intent, is ignored.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    val action = it.action
                    //new push: reload the unread count
                    if (action == MyFirebaseMessagingService.intentAction) {

                        presenter.loadUnreadCount()
                        //Else if will update fcm token
                    } else if (action == MyFirebaseMessagingService.tokenAction) {
                        //Parse data from intent
                        val newToken = it.getStringExtra("new_token")
                        DebugLog.instance.log("newFCMToken received")
                        // If the extra "new_token" is absent, getStringExtra returns null and that
                        // null is what the presenter receives.
                        presenter.updateFcmToken(newToken)
                    }
                }
            }
        }


        // Asked once per creation; the answer comes back through showVersionNumber.
        presenter.checkAppVersion()
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(receiver!!, filter)
        }

        findViewById<ImageView>(R.id.imgSearch).setOnClickListener {
            startActivity(Intent(this@MainActivity, SearchActivity::class.java))

        }
        findViewById<ImageView>(R.id.btn_minigame).setOnClickListener {
            startActivity(Intent(this@MainActivity, ListBetsActivity::class.java))

        }
    }

    // The bottom bar restores its own selection here; the reselect check follows it.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Without this, a recreated activity would keep the home id here while the bar shows
        // another tab, so a tap on home would hit the reselect check and be ignored.
        selectedItemId = findViewById<BottomNavigationView>(R.id.navigation).selectedItemId
    }

    /**
     * Matches the registration in onCreate, so LocalBroadcastManager stops delivering to this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver!!)
    }

    /**
     * The player is detached from the mini view while paused; onResume attaches PlayerManager's
     * shared player again if a video is still remembered.
     */
    override fun onPause() {
        super.onPause()
        findViewById<DraggableContainter>(R.id.draggable_container).hide()
        findViewById<PlayerView>(R.id.player_pip).player = null
    }

    override fun onResume() {
        super.onResume()
        DebugLog.instance.log("dit com ment")
        // Both loads repeat on every resume, so coming back from another activity refreshes the
        // user data and the badge.
        presenter.loadUserData()
        presenter.loadUnreadCount()
        // -1 is the value that closing the mini player stores, so nothing is shown after a close.
        if (SessionHolder.instance.lastVideoId == -1) return
        else {
            findViewById<DraggableContainter>(R.id.draggable_container).show()
            // The mini view shows the same player instance that PlayerManager keeps, so playback
            // goes on from where it was.
            findViewById<PlayerView>(R.id.player_pip).player = PlayerManager.instance.player
            findViewById<PlayerView>(R.id.player_pip).keepScreenOn = true
            // The mini player only displays the video; its playback controls are turned off.
            findViewById<PlayerView>(R.id.player_pip).useController = false


        }
    }
}
