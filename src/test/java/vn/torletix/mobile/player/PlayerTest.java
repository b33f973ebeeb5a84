package vn.torletix.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.R;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Player, live chat, media notification and mini player through PlayerActivity (built by the app's DI) against the API and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The API methods take the header value with its "Bearer " prefix.
     */
    private static final String TOKEN = "Bearer " + StandIns.SEEDED_TOKEN;
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiService api;
    /**
     * Controller of the screen currently open, or null; close() only acts when it is set.
     */
    private ActivityController<PlayerActivity> screen;

    @Before
    public void signIn() {
        StandIns.start();
        api = new ApiModule().provideApiService(app);
        app.getSharedPreferences(TorleTixApp.class.getName(), 0).edit().putString("Authorization", TOKEN)
                .putString("avatar", "").commit();
        // SessionHolder outlives single tests. Resetting both values to -1 (the state the mini
        // player's close button leaves, see miniPlayerReopensAndCloses) keeps an earlier test's
        // last item from showing a mini player here.
        SessionHolder.instance.setLastVideoId(-1);
        SessionHolder.instance.setLastContentType(-1);
    }

    @After
    public void close() {
        // Lifecycle calls go in reverse order of setup(): pause, then stop, then destroy.
        if (screen != null) screen.pause().stop().destroy();
    }

    private PlayerActivity open(int id, int type) {
        Intent intent = new Intent(app, PlayerActivity.class)
                .putExtra(PlayerContract.EXTRAS.getItemIdKey(), id).putExtra(PlayerContract.EXTRAS.getItemTypeKey(), type);
        // setup() runs create, start, resume and visible, so views exist and the screen's first
        // requests are sent.
        screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return screen.get();
    }

    /**
     * Waits at most 150 rounds of 50 ms, about 7.5 seconds. Each round runs the posted main-looper
     * work, which Robolectric's paused looper would otherwise hold back. If the time runs out, the
     * last check fails the test with the condition still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Object root, int id) {
        // A root is either a View, such as a list row or an applied notification layout, or the
        // activity; any other object fails the cast.
        View view = root instanceof View ? ((View) root).findViewById(id) : ((PlayerActivity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static String playing() {
        MediaItem item = PlayerManager.instance.getPlayer().getCurrentMediaItem();
        // Null means the shared player has no media item, which eventNotStartedThenLive treats as
        // nothing playing.
        return item == null ? null : item.localConfiguration.uri.toString();
    }

    private List<Notification> notifications() {
        // Robolectric's shadow reports the notifications the app posted through
        // NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void videoDetailsPlaybackAndNotificationPlayPause() throws Exception {
        Video video = api.getVideo(TOKEN, "1").blockingFirst().getData();
        // Videos are opened with type 1 here; events use getEventType().
        PlayerActivity player = open(1, 1);
        // The title stays empty until the detail response is bound, so it marks the moment to
        // compare fields.
        await(() -> text(player, R.id.txt_player_title).length() > 0);
        assertEquals(video.getName(), text(player, R.id.txt_player_title));
        assertEquals(String.valueOf(video.getViewCount()), text(player, R.id.txt_player_viewcount));
        assertEquals(String.valueOf(video.getLikes()), text(player, R.id.txt_player_likes));
        assertEquals(video.getLink(), playing());
        assertEquals(video.getRelateVideos().size(), ((RecyclerView) player.findViewById(R.id.rvRelatedVideo)).getAdapter().getItemCount());
        player.findViewById(R.id.exo_rotate_screen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        Notification notification = notifications().get(0);
        // contentView is a RemoteViews. apply() inflates it into real views whose buttons can be
        // clicked like the posted notification's.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(video.getName(), text(shown, R.id.notification_title));
        assertTrue(PlayerManager.instance.getPlayer().getPlayWhenReady());
        // Each click flips playWhenReady. Idling runs the resulting main-thread work before the
        // next check.
        shown.findViewById(R.id.notification_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!PlayerManager.instance.getPlayer().getPlayWhenReady());
        shown.findViewById(R.id.notification_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayerManager.instance.getPlayer().getPlayWhenReady());
    }

    @Test
    public void eventNotStartedThenLive() throws Exception {
        // Event 201 has not started: the screen shows its not-started label and gives the player
        // no media item.
        PlayerActivity coming = open(201, PlayerContract.EXTRAS.getEventType());
        await(() -> coming.findViewById(R.id.txt_notstart).getVisibility() == View.VISIBLE);
        assertNull(playing());
        // Finishes the first screen; open() then replaces screen, so @After tears down only the
        // second.
        close();

        LiveEvent live = api.getEvent(TOKEN, "101").blockingFirst().getData();
        PlayerActivity player = open(101, PlayerContract.EXTRAS.getEventType());
        // Waits until the event's link is the player's current item, proving the started event
        // plays.
        await(() -> live.getLink().equals(playing()));
        assertTrue(player.findViewById(R.id.txt_notstart).getVisibility() != View.VISIBLE);
        assertEquals(live.getName(), text(player, R.id.txt_player_title));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void likeVideoPostCommentAndLikeIt() throws Exception {
        int likes = api.getVideo(TOKEN, "2").blockingFirst().getData().getLikes();
        PlayerActivity player = open(2, 1);
        RecyclerView list = player.findViewById(R.id.list_player_sms);
        await(() -> text(player, R.id.txt_player_title).length() > 0);
        player.findViewById(R.id.img_player_like).performClick();
        // Waits on the server's count, not the label, then checks that the label shows that same
        // count.
        await(() -> api.getVideo(TOKEN, "2").blockingFirst().getData().getLikes() != likes);
        int liked = api.getVideo(TOKEN, "2").blockingFirst().getData().getLikes();
        assertEquals(String.valueOf(liked), text(player, R.id.txt_player_likes));
        player.findViewById(R.id.img_player_like).performClick();
        await(() -> api.getVideo(TOKEN, "2").blockingFirst().getData().getLikes() == likes);

        int before = list.getAdapter().getItemCount();
        // A comment of spaces is not sent; the next one is.
        ((EditText) player.findViewById(R.id.inputtxt_player_chat)).setText("   ");
        player.findViewById(R.id.imgSendAction).performClick();
        ((EditText) player.findViewById(R.id.inputtxt_player_chat)).setText("Nice one");
        player.findViewById(R.id.imgSendAction).performClick();
        await(() -> list.getAdapter().getItemCount() > before);
        Thread.sleep(300);
        List<Comment> comments = api.getComments(TOKEN, "videos", "2", 1).blockingFirst().getListData();
        // Comments are stored form-encoded and are decoded before comparing.
        assertEquals("Nice one", URLDecoder.decode(comments.get(0).getContent(), "UTF-8"));
        // Exactly one comment on page 1 shows the blank send never arrived; this relies on video 2
        // having no other comments there.
        assertEquals(1, comments.size());

        // The test expects the new comment in the row before the last one.
        int row = list.getAdapter().getItemCount() - 2;
        // Rows off screen have no view holder. Scrolling and idling binds this row so the lookups
        // below are not null.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View likeButton = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_comment_likes);
        assertEquals("Nice one", text(list.findViewHolderForAdapterPosition(row).itemView, R.id.txt_comment_message));
        likeButton.performClick();
        await(() -> api.getComments(TOKEN, "videos", "2", 1).blockingFirst().getListData().get(0).getLikes() == 1);
        // The label shows the count followed by a fixed word, here for one like.
        assertEquals("1 Thích", ((TextView) likeButton).getText().toString());
        likeButton.performClick();
        await(() -> api.getComments(TOKEN, "videos", "2", 1).blockingFirst().getListData().get(0).getLikes() == 0);
    }

    @Test
    public void chatRoundTripWithSecondClient() throws Exception {
        PlayerActivity player = open(101, PlayerContract.EXTRAS.getEventType());
        RecyclerView list = player.findViewById(R.id.list_player_sms);
        List<String> heard = new CopyOnWriteArrayList<>();
        // forceNew gives this client its own connection instead of a manager shared with another
        // socket for the same URL.
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "token=guest";
        Socket other = IO.socket(ApiModule.CHAT_URL, options);
        // Joins room 101, type events, which is the event the screen opened.
        other.on(Socket.EVENT_CONNECT, args -> other.emit("join", json("room", 101, "type", "events")))
                .on("response_message", args -> heard.add(((JSONObject) args[0]).optString("message")));
        other.connect();
        try {
            // Resent until the screen (which joins on connect) shows it.
            for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
                other.emit("send_message", json("message", "hello from the other side"));
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(list.getAdapter().getItemCount() > 0);

            EditText input = player.findViewById(R.id.inputtxt_player_chat);
            input.setText("   ");
            player.findViewById(R.id.imgSendAction).performClick();
            // The server relays lines form-encoded; the screen shows them as typed.
            input.setText("1+1=2, 100% sure");
            player.findViewById(R.id.imgSendAction).performClick();
            // Form encoding turns '+' into %2B, '=' into %3D, ',' into %2C, '%' into %25 and each
            // space into '+'.
            await(() -> heard.contains("1%2B1%3D2%2C+100%25+sure"));
            // "+++" would be the three spaces encoded and "" would be them trimmed; seeing neither
            // proves the blank input was never sent.
            assertTrue(!heard.contains("+++") && !heard.contains(""));
            await(() -> {
                // The newest line is the last adapter row; it must show the decoded text exactly
                // as typed.
                RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
                return last != null && "1+1=2, 100% sure".equals(text(last.itemView, R.id.txt_chat_message));
            });
        } finally {
            // Disconnecting in finally stops the second client's connection even when an assert
            // fails.
            other.disconnect();
        }
    }

    /**
     * Takes alternating key and value arguments. Keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (org.json.JSONException e) {
            // Converts JSONException, a checked exception, so json() can be used inside lambdas.
            throw new IllegalStateException(e);
        }
        return o;
    }

    @Test
    public void miniPlayerReopensAndCloses() throws Exception {
        open(1, 1);
        await(() -> playing() != null);
        // Closing the player screen while video 1 plays is what makes MainActivity show the mini
        // player.
        close();
        // Cleared so @After does not tear down the already destroyed screen again.
        screen = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.draggable_container).getVisibility());
        // The mini player's view renders the same shared player, not a copy.
        assertSame(PlayerManager.instance.getPlayer(), ((PlayerView) main.findViewById(R.id.player_pip)).getPlayer());

        // Tapping the mini player restarts PlayerActivity with the same id and type (1 and 1).
        main.findViewById(R.id.fplayer).performClick();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(1, reopen.getIntExtra(PlayerContract.EXTRAS.getItemIdKey(), 0));
        assertEquals(1, reopen.getIntExtra(PlayerContract.EXTRAS.getItemTypeKey(), 0));

        // Closing the mini player hides it, resets the session's last video to -1, idles the
        // player and removes its notification.
        main.findViewById(R.id.btn_pip_close).performClick();
        assertTrue(main.findViewById(R.id.draggable_container).getVisibility() != View.VISIBLE);
        assertEquals(-1, SessionHolder.instance.getLastVideoId());
        assertEquals(Player.STATE_IDLE, PlayerManager.instance.getPlayer().getPlaybackState());
        assertTrue(notifications().isEmpty());
    }

    /** A mini player inflated later (a new or recreated screen) lays its player out in its own bounds. */
    @Test
    public void aLaterMiniPlayerLaysOutInItsOwnBounds() {
        // The theme wrapper lets theme attributes in the layout resolve during inflation.
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(
                new android.view.ContextThemeWrapper(app, R.style.AppTheme));
        // Two sizes show that the player's position follows its container rather than fixed
        // coordinates.
        for (int size : new int[]{1200, 600}) {
            View container = inflater.inflate(R.layout.layout_mini_player, null);
            container.setVisibility(View.VISIBLE);
            container.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, size, size);
            View pip = container.findViewById(R.id.fplayer);
            int margin = app.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            // For 1200, the right and bottom edges must both sit at 1200 minus spacing_small.
            assertEquals(size - margin, pip.getRight());
            assertEquals(size - margin, pip.getBottom());
        }
    }
}
