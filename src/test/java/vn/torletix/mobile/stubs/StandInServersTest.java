package vn.torletix.mobile.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ArrayDataResponse;
import vn.torletix.mobile.player.Message;

/** The app's own client (ApiModule: TLS 1.2 spec, Gson, RxJava) against the stand-ins of stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServersTest {
    private static final String TOKEN = "Bearer " + StandIns.SEEDED_TOKEN;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    private ApiService api() {
        return new ApiModule().provideApiService(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pagedCategoriesAndOneVideo() {
        ArrayDataResponse<CategoryVideos> first = api().getVideoCategories(TOKEN, 1).blockingFirst();
        // A code of 0 in the response body marks success.
        assertEquals(0, first.getCode());
        assertEquals("Highlights", first.getListData().get(0).getName());
        // Page 1 lists "Highlights" first, with at most 5 videos per category; page 2 is empty,
        // which ends the paging.
        assertTrue(first.getListData().get(0).getVideos().size() <= 5);
        assertTrue(api().getVideoCategories(TOKEN, 2).blockingFirst().getListData().isEmpty());

        Video video = api().getVideo(TOKEN, "1").blockingFirst().getData();
        assertEquals("Pentakill in the final", video.getName());
        assertEquals("League of Legends", video.getGame().getName());
        assertEquals(2, video.getRelateVideos().size());
    }

    @Test
    public void profileUpdateShowsInTheNextGet() {
        ApiService api = api();
        UserData before = api.getUserData(TOKEN).blockingFirst().getData();
        // updateUser gives a single result, hence blockingGet where the other calls use
        // blockingFirst.
        assertEquals(0, api.updateUser(TOKEN, "Renamed Fan", "renamed@torletix.example", "2001-02-03 00:00:00", "female")
                .blockingGet().getCode());
        UserData after = api.getUserData(TOKEN).blockingFirst().getData();
        assertEquals("Renamed Fan", after.getName());
        assertEquals("female", after.getGender());
        // Writes the earlier profile back so the other tests see the seeded user.
        api.updateUser(TOKEN, before.getName(), before.getEmail(), before.getDob(), before.getGender()).blockingGet();
    }

    @Test
    public void unknownTokenGetsTheSessionExpiredCode() {
        // The unknown session shows up as code 401 in the response body, read through getCode.
        assertEquals(401, api().getHome("Bearer not-a-session").blockingFirst().getCode());
    }

    @Test
    public void chatRelaysAMessageToTheRoom() throws Exception {
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        opts.query = "token=" + StandIns.SEEDED_TOKEN;
        // The chat server's address is read from a system property rather than from ApiModule.
        Socket socket = IO.socket(System.getProperty("torletix.chat.url"), opts);
        BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("join", new JSONObject().put("room", 101).put("type", "events"));
            } catch (Exception e) {
                // A failed join is queued, so it becomes the reply and fails the check instead of
                // being lost.
                received.add(e);
            }
        });
        socket.on("response_message", args -> received.add(args[0]));
        socket.connect();
        try {
            Object reply = null;
            // "join" may still be on its way (polling, then the websocket upgrade): send until relayed
            for (int i = 0; i < 20 && reply == null; i++) {
                socket.emit("send_message", new JSONObject().put("message", "hello room"));
                // Up to 20 rounds of a 1-second wait; a message sent before the join lands is not
                // relayed back.
                reply = received.poll(1, TimeUnit.SECONDS);
            }
            Message message = new Gson().fromJson(String.valueOf(reply), Message.class);
            assertEquals("hello+room", message.getMessage()); // relayed form-encoded, as the app reads it
            // The relay attaches the sender; the seeded token's user has id 1.
            assertEquals(1, message.getUser().getId());
        } finally {
            socket.disconnect();
        }
    }
}
