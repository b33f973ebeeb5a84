/*
 * Base fragment that takes the shared ActivityComponent in onCreate, recreates the host
 * MainActivity when a local "RECREATE_ACTIVITY" broadcast arrives while resumed, and hands its
 * view to MainActivity.applyFragmentLayout. CurrentEventFragment calls one of the inject overloads
 * after super.onCreate, so uiComponent is already set when the call is forwarded. The receiver is
 * registered in onResume and unregistered in onPause, so recreation only happens between those two
 * calls. Every cast assumes the host activity is a MainActivity; any other host throws
 * ClassCastException.
 */
package vn.torletix.mobile.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import vn.torletix.mobile.TorleTixApp
import vn.torletix.mobile.di.ActivityComponent
import vn.torletix.mobile.main.category.GamesFragment
import vn.torletix.mobile.main.events.CurrentEventFragment
import vn.torletix.mobile.main.events.IncomingEventsFragment
import vn.torletix.mobile.main.injection.VideoCategoriesFragment
import vn.torletix.mobile.main.tabhome.HomeTabFragment
import vn.torletix.mobile.main.tabmyprofile.MyProfileFragment

open class MainFragment : Fragment() {
    private lateinit var uiComponent: ActivityComponent
    /**
     * A fresh receiver is built on every onResume; the field keeps that exact instance so onPause
     * can unregister the same object.
     */
    private var recreateReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiComponent = TorleTixApp.Companion.activityComponent
    }

    override fun onPause() {
        super.onPause()
        if (recreateReceiver != null)
            // Without this, the next onResume would overwrite the field while the old receiver
            // stayed registered, and one broadcast would recreate the activity once per stale
            // receiver.
            LocalBroadcastManager.getInstance(activity as MainActivity).unregisterReceiver(recreateReceiver!!)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("RECREATE_ACTIVITY")
        recreateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "RECREATE_ACTIVITY")
                    // Exceptions from recreate are printed and dropped, so a failed recreate
                    // leaves the activity as it was.
                    try {
                        (activity as MainActivity).recreate()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

            }
        }
        if (recreateReceiver != null)
            // LocalBroadcastManager only delivers broadcasts sent inside this app process, not
            // system or other-app intents.
            LocalBroadcastManager.getInstance(activity as MainActivity).registerReceiver(recreateReceiver!!, intentFilter)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host activity is given this fragment only after its view exists, so the layout call
        // can use the view.
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).applyFragmentLayout(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each overload only forwards the concrete type to uiComponent; calling one before onCreate
     * throws UninitializedPropertyAccessException because uiComponent is lateinit.
     */
    fun inject(mainFragment: GamesFragment) {
        uiComponent.inject(mainFragment)
    }

    fun inject(mainFragment: CurrentEventFragment) {
        uiComponent.inject(mainFragment)
    }

    fun inject(mainFragment: IncomingEventsFragment) {
        uiComponent.inject(mainFragment)
    }

    fun inject(mainFragment: VideoCategoriesFragment) {
        uiComponent.inject(mainFragment)
    }


    fun inject(mainFragment: HomeTabFragment) {
        uiComponent.inject(mainFragment)
    }
    fun inject(mainFragment: MyProfileFragment) {
        uiComponent.inject(mainFragment)
    }

}
