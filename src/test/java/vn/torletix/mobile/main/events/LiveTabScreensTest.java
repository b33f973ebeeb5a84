/*
 * Opens MainActivity on the Live tab with the token saved and waits until both the current-events
 * list and the coming-events list have bound rows. Row content is compared with what the server
 * returns for page 1, and rowActions runs the same like, unlike, share and open checks on a row of
 * either list. The countdown tests fix Joda-Time's clock through DateTimeUtils and advance the
 * main looper so the rows' timers fire, and they always restore the system clock in finally. Two
 * tests bind a row again by hand to check that it shows only its own event's data.
 */
package vn.torletix.mobile.main.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.torletix.mobile.main.category.StandInHost.TOKEN;
import static vn.torletix.mobile.main.category.StandInHost.await;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.share.widget.ShareDialog;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.main.category.StandInHost;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.stubs.StandIns;

/** Live tab as a signed-in user sees it: both pages from the server, like/unlike, share, open, the countdown. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiService api;
    private MainActivity activity;
    private RecyclerView current;
    private RecyclerView coming;

    @Before
    public void openLiveTab() throws Exception {
        StandIns.start();
        // The token is saved before MainActivity is built, so its first requests carry the
        // session.
        app.getSharedPreferences(TorleTixApp.class.getName(), 0).edit().putString("Authorization", TOKEN).commit();
        api = StandInHost.api();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_lives).performClick();
        // The lists exist only once the Live fragment is in place, so the lookup waits for that
        // before the rows are awaited.
        await(() -> activity.findViewById(R.id.list_incoming_events) != null);
        current = activity.findViewById(R.id.list_current_events);
        coming = activity.findViewById(R.id.list_incoming_events);
        await(() -> current.getChildCount() > 0 && coming.getChildCount() > 0);
    }

    @Test
    public void currentEventsFromServerLikeShareOpen() throws Exception {
        List<LiveEvent> live = api.getLiveEvents(TOKEN, 1).blockingFirst().getListData();
        assertEquals(live.size(), current.getAdapter().getItemCount());
        for (int i = 0; i < live.size(); i++) {
            View row = current.getChildAt(i);
            assertEquals(live.get(i).getName(), text(row, R.id.txt_currentevent_title));
            assertEquals(live.get(i).getGame().getName(), text(row, R.id.txt_currentevent_game));
            // The view count is shown with a leading space, and likes as the bare number.
            assertEquals(" " + live.get(i).getView(), text(row, R.id.txt_currentevent_view));
            assertEquals(String.valueOf(live.get(i).getLikes()), text(row, R.id.txt_currentevent_like));
        }
        // The supplier reads page 1 again on every call, so each wait sees the server's current
        // state of the first event.
        rowActions(current.getChildAt(0), live.get(0), R.id.lo_currentevent_like, R.id.txt_currentevent_like,
                R.id.lo_currentevent_share, () -> api.getLiveEvents(TOKEN, 1).blockingFirst().getListData().get(0));
    }

    @Test
    public void comingEventsFromServerLikeShareOpen() throws Exception {
        List<LiveEvent> next = api.getComingEvents(TOKEN, 1).blockingFirst().getListData();
        assertEquals(next.size(), coming.getAdapter().getItemCount());
        View row = coming.getChildAt(0);
        assertEquals(next.get(0).getName(), text(row, R.id.txt_incomingevent_title));
        assertEquals(next.get(0).getGame().getName(), text(row, R.id.txt_incomingevent_game));
        assertEquals(String.valueOf(next.get(0).getLikes()), text(row, R.id.txt_incomingevent_like));
        rowActions(row, next.get(0), R.id.lo_incomingevent_like, R.id.txt_incomingevent_like,
                R.id.lo_incomingevent_share, () -> api.getComingEvents(TOKEN, 1).blockingFirst().getListData().get(0));
    }

    @Test
    public void countdownTicksEachSecondThenStarted() throws Exception {
        long start = new DateTime(api.getComingEvents(TOKEN, 1).blockingFirst().getListData().get(0).getStartAt()).getMillis();
        View row = coming.getChildAt(0);
        try {
            // Sets the clock to 1 day, 2 h, 3 min and 30 s before the start, which the row shows
            // as days 01, hours 02 and minutes 03; the 30 s is in none of the three fields read.
            DateTimeUtils.setCurrentMillisFixed(start - Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(30).toMillis());
            tick();
            assertEquals("01 02 03", text(row, R.id.txt_incomingevent_daycount) + " "
                    + text(row, R.id.txt_incomingevent_hourcount) + " " + text(row, R.id.txt_incomingevent_mincount));
            assertEquals(View.VISIBLE, row.findViewById(R.id.lo_incomingevent_countdown).getVisibility());

            // One second after the start, the countdown hides and the started label shows.
            DateTimeUtils.setCurrentMillisFixed(start + 1000);
            tick();
            assertTrue(row.findViewById(R.id.lo_incomingevent_countdown).getVisibility() != View.VISIBLE);
            assertEquals(View.VISIBLE, row.findViewById(R.id.txt_incomingevent_started).getVisibility());
        } finally {
            // Restoring the system clock keeps the fixed time out of later tests.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** A row bound again to another event shows that event's heart and countdown, not the last one's. */
    @Test
    @SuppressWarnings("unchecked")
    public void aReboundRowShowsItsOwnEventsHeartAndCountdown() {
        PagedListAdapter adapter = (PagedListAdapter) coming.getAdapter();
        RecyclerView.ViewHolder holder = coming.getChildViewHolder(coming.getChildAt(0));
        // The holder of row 0 is bound first to the first event, marked liked and already started,
        // then to the second event, to check that nothing carries over.
        LiveEvent first = (LiveEvent) adapter.getCurrentList().get(0);
        first.setLike(true);
        try {
            DateTimeUtils.setCurrentMillisFixed(new DateTime(first.getStartAt()).getMillis() + 1000);
            adapter.bindViewHolder(holder, 0);
            assertEquals(R.drawable.ic_like_already, heart(holder.itemView));
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txt_incomingevent_started).getVisibility());

            // Position 1's event is not liked and, with the clock one second past the first
            // event's start, still shows its countdown.
            adapter.bindViewHolder(holder, 1);
            assertEquals(R.drawable.ic_like_notyet, heart(holder.itemView));
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.lo_incomingevent_countdown).getVisibility());
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_incomingevent_started).getVisibility());
        } finally {
            // Sets the shared first event to unliked and the clock back to system time for the
            // tests that follow.
            first.setLike(false);
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** A live event whose image is null in the server's data still gets its row, with the placeholder. */
    @Test
    public void aLiveEventWithoutImageStillShows() throws Exception {
        LiveEvent first = (LiveEvent) ((PagedListAdapter) current.getAdapter()).getCurrentList().get(0);
        View row = StandInHost.rebindWithField(current, 0, "image", null);
        assertEquals(first.getName(), text(row, R.id.txt_currentevent_title));
        // The placeholder is identified by the resource id its drawable's shadow was created from.
        assertEquals(R.drawable.pl_ratio169, shadowOf(((ImageView) row
                .findViewById(R.id.img_currentevent_thumb)).getDrawable()).getCreatedFromResId());
    }

    private static int heart(View row) {
        // Returns the resource id the like icon was created from, which these tests expect to be
        // ic_like_already or ic_like_notyet.
        return shadowOf(((ImageView) row.findViewById(R.id.img_incomingevent_like)).getDrawable()).getCreatedFromResId();
    }

    /** Like then unlike (screen and server, restored after), share (the link reaches the share stand-in), open in the player. */
    private void rowActions(View row, LiveEvent event, int like, int count, int share, Supplier<LiveEvent> onServer)
            throws Exception {
        int likes = event.getLikes();
        boolean liked = event.isLike();
        // For example, 7 likes not yet liked give a step of +1, so the count reads 8 after the
        // first click and 7 after the second; an already liked event gives -1. Each click updates
        // the row at once, and the server is then polled until its flag and count match.
        int step = liked ? -1 : 1;
        row.findViewById(like).performClick();
        assertEquals(String.valueOf(likes + step), text(row, count));
        await(() -> onServer.get().isLike() != liked && onServer.get().getLikes() == likes + step);
        row.findViewById(like).performClick();
        assertEquals(String.valueOf(likes), text(row, count));
        await(() -> onServer.get().isLike() == liked && onServer.get().getLikes() == likes);

        // lastShown is cleared first, so a non-null value afterwards comes from this click; its
        // content URL must be the event's image.
        ShareDialog.lastShown = null;
        row.findViewById(share).performClick();
        assertNotNull(ShareDialog.lastShown);
        assertEquals(event.getImage(), ShareDialog.lastShown.getContentUrl().toString());

        // Empties the queue of started activities, so the next intent read is the one this row's
        // click starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier screens started
        }
        row.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(event.getId(), open.getIntExtra(PlayerContract.EXTRAS.getItemIdKey(), -1));
        // An event opens the player with its id and the event item type; the -1 defaults make a
        // missing extra fail.
        assertEquals(PlayerContract.EXTRAS.getEventType(), open.getIntExtra(PlayerContract.EXTRAS.getItemTypeKey(), -1));
    }

    /** One second of the main thread's time: the rows' countdown handlers fire and the list rebinds. */
    private static void tick() {
        // 1100 ms of looper time covers a full second of handler delays, and the extra idle runs
        // whatever those handlers posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
