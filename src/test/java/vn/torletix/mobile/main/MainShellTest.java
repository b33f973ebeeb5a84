/*
 * Drives MainActivity under Robolectric with a bearer token saved in the app's preferences, after
 * StandIns.start() has run once for the class. openMain saves the token before the activity is
 * built so the activity finds the session when it starts, then alternates sleeping with idling the
 * main looper so background requests can finish and post their results. shownFragment reads
 * whichever fragment sits in R.id.content_fragment, and every tab switch is checked that way. The
 * tests cover the unread badge, the version overlay, the bottom tabs, the top-bar buttons and
 * recreation on a chosen tab.
 */
package vn.torletix.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.main.category.GamesFragment;
import vn.torletix.mobile.main.events.LiveTabFragment;
import vn.torletix.mobile.main.injection.VideoCategoriesFragment;
import vn.torletix.mobile.main.tabhome.HomeTabFragment;
import vn.torletix.mobile.main.tabmyprofile.MyProfileFragment;
import vn.torletix.mobile.others.minigame.ListBetsActivity;
import vn.torletix.mobile.others.notification.NotificationActivity;
import vn.torletix.mobile.others.search.SearchActivity;
import vn.torletix.mobile.stubs.StandIns;

/** The main shell on the stand-in server, with the seeded session saved. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Runs once before any test in the class, so every test here talks to the same started
     * StandIns.
     */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity openMain() throws InterruptedException {
        // Writes "Bearer " plus the seeded token under "Authorization" in the preferences file
        // named after TorleTixApp; commit() writes before returning, so the activity built next
        // reads it.
        app().getSharedPreferences(TorleTixApp.class.getName(), 0).edit()
                .putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twenty rounds of a 100 ms sleep and a looper idle give off-thread calls about 2 s to
        // deliver their results; idle() alone could return before any response had arrived.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    private static Object shownFragment(MainActivity main) {
        // Idling first runs any pending fragment transaction from a tab selection, so the lookup
        // sees the new fragment rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    @Test
    public void tabsSwitchAndBadgeAndVersionComeFromTheServer() throws Exception {
        MainActivity main = openMain();
        // The expected count comes from the same API through a fresh ApiModule client, so the test
        // follows whatever the server holds instead of a fixed number.
        Integer unread = new ApiModule().provideApiService(app())
                .getNotifications("Bearer " + StandIns.SEEDED_TOKEN).blockingFirst().getData().getTotalUnread();
        TextView badge = main.findViewById(R.id.tvNumberNoti);
        // The badge is shown exactly when the unread total is nonzero, and in that case its text
        // is that number.
        assertEquals(unread != 0, badge.getVisibility() == View.VISIBLE);
        if (unread != 0) {
            assertEquals(String.valueOf(unread), badge.getText().toString());
        }
        // An empty count string hides the badge.
        main.showUnreadCount("");
        assertEquals(View.GONE, badge.getVisibility());
        // The server's version is 15, the app's own: no update overlay.
        assertEquals(View.GONE, main.findViewById(R.id.layout_force_update).getVisibility());

        BottomNavigationView nav = main.findViewById(R.id.navigation);
        // Home is the tab shown at start; each selection below must swap the content fragment to
        // that tab's class.
        assertTrue(shownFragment(main) instanceof HomeTabFragment);
        nav.setSelectedItemId(R.id.navigation_videos);
        assertTrue(shownFragment(main) instanceof VideoCategoriesFragment);
        nav.setSelectedItemId(R.id.navigation_lives);
        assertTrue(shownFragment(main) instanceof LiveTabFragment);
        nav.setSelectedItemId(R.id.navigation_games);
        assertTrue(shownFragment(main) instanceof GamesFragment);
        nav.setSelectedItemId(R.id.navigation_myprofile);
        assertTrue(shownFragment(main) instanceof MyProfileFragment);
    }

    @Test
    public void topBarOpensScreensUntilANewerVersionBlocksThem() throws Exception {
        MainActivity main = openMain();
        // Each top-bar view starts its own screen, read back in click order from the activity
        // shadow's queue of started intents.
        main.findViewById(R.id.notification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.imgSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_minigame).performClick();
        assertEquals(ListBetsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fab).performClick();
        // The floating button starts no screen and only shows this toast.
        assertEquals("Tính năng sắp ra mắt.", ShadowToast.getTextOfLatestToast());

        // A version of 16, above the app's own 15, shows the blocking overlay and makes search and
        // notifications unclickable.
        main.showVersionNumber(16);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_force_update).getVisibility());
        assertFalse(main.findViewById(R.id.imgSearch).isClickable());
        assertFalse(main.findViewById(R.id.notification).isClickable());

        // The overlay covers the tab bar too: a tap on the Video tab reaches no tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View videos = main.findViewById(R.id.navigation_videos);
        // Finds the Video tab's centre in window coordinates; for example, a left edge at 100 and
        // a width of 80 give x = 140. A down and an up there, dispatched through the decor view,
        // make a tap that has to pass the overlay first.
        int[] at = new int[2];
        videos.getLocationInWindow(at);
        float x = at[0] + videos.getWidth() / 2f;
        float y = at[1] + videos.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(shownFragment(main) instanceof HomeTabFragment);
    }

    /** Recreated (e.g. rotated) on the Video tab: that tab stays, and Home still opens from the bar. */
    @Test
    public void aRecreatedMainKeepsItsTabAndHomeStillOpens() {
        app().getSharedPreferences(TorleTixApp.class.getName(), 0).edit()
                .putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_videos);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() hands the saved state to a new MainActivity, which must come back on the
        // Video tab; selecting Home afterwards must still replace the content fragment.
        MainActivity main = controller.recreate().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_videos, nav.getSelectedItemId());
        assertTrue(shownFragment(main) instanceof VideoCategoriesFragment);
        nav.setSelectedItemId(R.id.navigation_home);
        assertTrue(shownFragment(main) instanceof HomeTabFragment);
    }
}
