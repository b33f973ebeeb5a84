/*
 * Drives MainActivity's home tab under Robolectric and checks it against the home payload fetched
 * directly through ApiModule's ApiService with the seeded token. Each test writes the session into
 * the app's SharedPreferences before building the activity, then polls with waitFor, which sleeps
 * and drains the main looper so results from background work get delivered. The tests cover the
 * rendered lists and the featured video's click into PlayerActivity, the countdown digits for
 * upcoming events, a rejected session sending the user to sign-in, and the banner pager turning
 * only while the tab is attached.
 */
package vn.torletix.mobile.main.tabhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import java.util.function.BooleanSupplier;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.others.SignInSignUpActivity;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.stubs.StandIns;

/** Home tab, on screen inside MainActivity against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabScreenTest {
    /**
     * Authorization header value for the seeded session; the screens are compared with what the
     * API returns for this same token.
     */
    private static final String TOKEN = "Bearer " + StandIns.SEEDED_TOKEN;

    @BeforeClass
    public static void startStandIns() {
        // Runs once before any test in the class; every test depends on it because each one
        // reaches the API through ApiModule.
        StandIns.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        // Preferences file named after TorleTixApp's class, opened in mode 0 (private); the
        // session key "Authorization" and the "key_word" list are read from it here.
        return app().getSharedPreferences(TorleTixApp.class.getName(), 0);
    }

    /**
     * Polls up to 150 times, 50 ms apart (about 7.5 s), idling the main looper after each sleep so
     * callbacks posted from worker threads run; the final assertTrue fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** MainActivity with the given session, once its home tab shows the server's games. */
    private static MainActivity openHome(String auth) throws InterruptedException {
        // commit writes synchronously, so the session is in place before the activity is built.
        prefs().edit().putString("Authorization", auth).commit();
        // Returns right after setup; callers wait for asynchronously loaded content themselves.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsServerContentAndFeaturedVideoOpensPlayer() throws Exception {
        // blockingFirst fetches the same home payload the screen loads, so expected values come
        // from the API rather than being hard-coded.
        HomeContent expected = new ApiModule().provideApiService(app()).getHome(TOKEN).blockingFirst().getData();
        MainActivity main = openHome(TOKEN);
        RecyclerView games = main.findViewById(R.id.list_home_games);
        // A non-null adapter on the games list is taken as the sign that content has been shown;
        // the other lists are read right after without their own wait.
        waitFor(() -> games.getAdapter() != null);
        assertEquals(expected.getGames().size(), games.getAdapter().getItemCount());
        assertEquals(expected.getGames().get(0).getName(), text(games.getChildAt(0), R.id.tv_game_name));
        assertEquals(expected.getCurrentEvents().get(0).getName(),
                text(((RecyclerView) main.findViewById(R.id.list_home_currentevents)).getChildAt(0), R.id.txt_home_currentevent_title));
        assertEquals(expected.getBanners().size(), ((ViewPager) main.findViewById(R.id.pager_banner)).getAdapter().getCount());
        assertEquals(expected.getMatches().size(), ((RecyclerView) main.findViewById(R.id.list_home_bets)).getAdapter().getItemCount());
        // The keywords are stored under "key_word" as Gson JSON, so comparing serialized strings
        // checks both content and order.
        assertEquals(new Gson().toJson(expected.getKeywords()), prefs().getString("key_word", null));

        View firstVideo = ((RecyclerView) main.findViewById(R.id.list_home_featuredvod)).getChildAt(0);
        assertEquals(expected.getVideos().get(0).getName(), text(firstVideo, R.id.txt_video_title));
        // The thumbnail comes from the server's image link (a crossfade ends on the loaded bitmap).
        ImageView thumb = firstVideo.findViewById(R.id.img_video_thumb);
        // The loaded thumbnail may be a plain BitmapDrawable or a TransitionDrawable whose second
        // layer (index 1) is the bitmap, so both shapes are accepted.
        waitFor(() -> thumb.getDrawable() instanceof TransitionDrawable
                ? ((TransitionDrawable) thumb.getDrawable()).getDrawable(1) instanceof BitmapDrawable
                : thumb.getDrawable() instanceof BitmapDrawable);
        firstVideo.performClick();
        // Robolectric records started intents instead of launching them; this takes the next
        // recorded one.
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(expected.getVideos().get(0).getId(), player.getIntExtra(PlayerContract.EXTRAS.getItemIdKey(), -1));
        // A featured video must be sent with item type 1; the -1 default makes a missing extra
        // fail.
        assertEquals(1, player.getIntExtra(PlayerContract.EXTRAS.getItemTypeKey(), -1));
    }

    @Test
    public void incomingCountdownShowsDaysHoursAndMinutesLeft() throws Exception {
        HomeContent content = new ApiModule().provideApiService(app()).getHome(TOKEN).blockingFirst().getData();
        MainActivity main = openHome(TOKEN);
        RecyclerView incoming = main.findViewById(R.id.list_home_incomingevents);
        waitFor(() -> incoming.getAdapter() != null);
        // 2 days 5 h 30 min, and 1 day 0 h 10 min (no hours left over after the whole days); 30 s spare.
        DateTime now = DateTime.now(DateTimeZone.UTC).plusSeconds(30);
        // The fetched content is changed in place and passed to showContent directly, so the rows
        // show only these two events rather than the server's.
        content.getIncomingEvents().clear();
        content.getIncomingEvents().add(event(now.plusDays(2).plusHours(5).plusMinutes(30)));
        content.getIncomingEvents().add(event(now.plusDays(1).plusMinutes(10)));
        HomeTabFragment home = (HomeTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        home.showContent(content);
        // Waits until both rows are attached before reading them.
        waitFor(() -> incoming.getChildCount() == 2);
        String[][] shown = new String[2][];
        for (int i = 0; i < 2; i++) {
            View row = incoming.findViewHolderForAdapterPosition(i).itemView;
            shown[i] = new String[]{text(row, R.id.txt_home_incomingevent_daycount),
                    text(row, R.id.txt_home_incomingevent_hourcount), text(row, R.id.txt_home_incomingevent_mincount)};
        }
        // Expected strings assume each unit is zero-padded to two digits and leftover seconds are
        // dropped: 2 d 5 h 30 min ahead shows "02 05 30".
        assertEquals("02 05 30", String.join(" ", shown[0]));
        assertEquals("01 00 10", String.join(" ", shown[1]));
    }

    /** An upcoming event as the server may send it, with no image. */
    private static LiveEvent event(DateTime startAt) {
        // start_at is DateTime.toString(), ISO-8601 with a UTC offset; image is explicitly null so
        // rows without an image are exercised.
        return new Gson().fromJson("{\"id\":900,\"name\":\"later\",\"image\":null,\"start_at\":\""
                + startAt.toString() + "\"}", LiveEvent.class);
    }

    @Test
    public void expiredSessionClearsItAndOpensSignIn() throws Exception {
        // A bearer value that matches no session, so the API is expected to reject it.
        openHome("Bearer not-a-session");
        Intent next;
        // Other activities may be started first, so intents are consumed until one targets
        // SignInSignUpActivity; each round waits for a new intent, so the loop fails in waitFor
        // rather than spinning if none comes.
        do {
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            next = shadowOf(app()).getNextStartedActivity();
        } while (!SignInSignUpActivity.class.getName().equals(next.getComponent().getClassName()));
        // Flags are compared exactly, so any additional flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertNull(prefs().getString("Authorization", null));
    }

    /** The banners turn every 10 s while the home tab is shown, and stop once another tab replaces it. */
    @Test
    public void bannersTurnWhileShownAndStopOnceTheTabCloses() throws Exception {
        MainActivity main = openHome(TOKEN);
        ViewPager banners = main.findViewById(R.id.pager_banner);
        waitFor(() -> banners.getAdapter() != null);
        int shown = banners.getCurrentItem();
        // idleFor advances Robolectric's clock by 10 s and runs tasks that became due, so the
        // rotation fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(banners.getCurrentItem() != shown);

        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_videos);
        // Runs the tab switch's pending work so the home view is detached before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!banners.isAttachedToWindow());
        shown = banners.getCurrentItem();
        // Three rotation periods with no change shows the rotation was stopped, not merely
        // delayed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertEquals(shown, banners.getCurrentItem());
    }
}
