/*
 * Drives the notification screens and the push service under Robolectric against the server. The
 * server's notification list is reset before and after each test through a Runnable published in
 * system properties. The first test follows the badge on MainActivity, opens the bell's list, taps
 * an unread item into the player, swipes one away and deletes the rest. The second shows a push
 * reloading the badge and a new FCM token reaching the server's token map, also read from system
 * properties. Network work runs on io threads, so every check polls with await, which fails the
 * test if its condition is not met in about 10 s.
 */
package vn.torletix.mobile.others.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.stubs.StandIns;

/** Notifications and push through the screens: the bell's list, open-and-mark-read, swipe delete, delete all; push and new token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreenTest {

    @Before
    public void signIn() {
        StandIns.start();
        // Resetting before the test as well means the counts below start from the seeded state
        // even if an earlier test changed it.
        resetServerNotifications();
        // clear() drops anything earlier tests stored, leaving only the seeded session.
        RuntimeEnvironment.getApplication().getSharedPreferences(TorleTixApp.class.getName(), 0).edit().clear()
                .putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
    }

    /**
     * Also called from signIn. The Runnable comes from system properties, so StandIns.start() must
     * have run in this process first.
     */
    @After
    public void resetServerNotifications() {
        ((Runnable) System.getProperties().get("torletix.standins.resetNotifications")).run();
    }

    @Test
    public void listOpenMarkReadSwipeDeleteAndDeleteAll() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = main.get().findViewById(R.id.tvNumberNoti);
        // Two unread notifications make the badge read 2.
        await(() -> "2".contentEquals(badge.getText()));
        main.get().findViewById(R.id.notification).performClick();
        Intent bell = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The list screen is built from the intent the bell started, as the app itself would open
        // it.
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class, bell).setup();
        NotificationActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rvNotification);
        // Three notifications in all. A visible viewBG marks an unread row; a gone one marks a
        // read row.
        await(() -> list.getChildCount() == 3);
        assertEquals("New highlight", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Red Dragons vs Blue Wolves", ((TextView) list.getChildAt(2).findViewById(R.id.tvContent)).getText().toString());
        assertEquals(R.drawable.icon_noti_video, shadowOf(list.getChildAt(0).findViewById(R.id.imgNoti).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.viewBG).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.viewBG).getVisibility());

        // tapping the unread video notification opens the player on it and marks it read (mark and badge)
        list.getChildAt(0).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The video notification's player intent carries item id 1.
        assertEquals(1, player.getIntExtra(PlayerContract.EXTRAS.getItemIdKey(), -1));
        // After the row shows read, main's pause and resume make it reload the badge, which drops
        // from 2 to 1.
        backUntilRead(controller, list, 0);
        main.pause().resume();
        await(() -> "1".contentEquals(badge.getText()));

        // a swipe deletes one, gone after a reload too
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        // The swipe goes straight to the ItemTouchHelper's callback, read from its private
        // mCallback field. The helper is the list's first item decoration. Row 1 is swiped away.
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        // The adapter drops the row at once, before any reload.
        assertEquals(2, list.getAdapter().getItemCount());
        // Pause and resume reload the list from the server. Two rows remain, and row 1 is now the
        // one that was third.
        controller.pause().resume();
        await(() -> list.getChildCount() == 2 && "Bet on the match".contentEquals(
                ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText()));

        // delete all empties the list
        screen.findViewById(R.id.btnDeleteAll).performClick();
        // The empty view appears once the delete-all request has returned.
        await(() -> screen.findViewById(R.id.tvEmptyNotification).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void pushReloadsBadgeAndNewTokenReachesServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tvNumberNoti);
        await(() -> "2".contentEquals(badge.getText()));
        // Built straight from the class, without the bell's intent.
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvNotification);
        await(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick(); // read here: the main screen's badge keeps its count until told
        backUntilRead(controller, list, 1);
        // Still 2 here, one unread fewer on the server, until the main screen is told to reload.
        assertEquals("2", badge.getText().toString());

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        // A data-only push about notification 3, for match 301.
        data.putString("notification_id", "3");
        data.putString("item_id", "301");
        data.putString("item_type", "match");
        service.onMessageReceived(new RemoteMessage(data));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Handling the push vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        // The push makes the main screen reload the badge. It now reads 1, since row 1 was read
        // above.
        await(() -> "1".contentEquals(badge.getText()));

        // A unique token, so a value left in the map by another run can't satisfy the check.
        String token = "device-token-" + System.nanoTime();
        service.onNewToken(token);
        Map<?, ?> pushTokens = (Map<?, ?>) System.getProperties().get("torletix.standins.pushTokens");
        // The server records the token asynchronously, so the test waits until it shows up among
        // the map's values.
        await(() -> pushTokens.containsValue(token));
    }

    /** Comes back to the list (it reloads on resume) until the row shows read: the mark request runs on its own thread. */
    private static void backUntilRead(ActivityController<NotificationActivity> screen, RecyclerView list, int row) throws InterruptedException {
        // The || short-circuits. While the row is unread, pause().resume() runs and returns the
        // controller, which is never null, so the condition stays false and polling goes on.
        await(() -> list.getChildAt(row).findViewById(R.id.viewBG).getVisibility() == View.GONE || screen.pause().resume() == null);
    }

    /** Runs the main looper until done (network runs on Schedulers.io()), for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 tries at 50 ms apart give the 10 s bound.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Unlike a plain wait, this fails the test when the condition never holds.
        assertTrue(done.getAsBoolean());
    }
}
