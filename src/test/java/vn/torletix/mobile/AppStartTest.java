/*
 * Exercises start-up routing, the connection-error screen and the error interceptor with the app's
 * own wiring, against the StandIns servers started once for the class. Routing is read from
 * Robolectric's record of started activities, and each nextScreen call takes the activity started
 * just before it. The last test talks to a raw local socket to count how many times a request
 * really reaches the server.
 */
package vn.torletix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.others.SignInSignUpActivity;
import vn.torletix.mobile.stubs.StandIns;

/** Start and routing, and the connection-error screen, as the app itself runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void startStandIns() {
        // Started once before all tests and shared by every test here.
        StandIns.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String nextScreen() {
        // getNextStartedActivity removes the entry it returns and returns null when none is left;
        // this method then throws.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensSignInWithoutSessionAndMainWithOne() {
        // The application must have built its component before any activity is set up.
        assertTrue(TorleTixApp.getComponent() != null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SignInSignUpActivity.class.getName(), nextScreen());

        // Writing this token into the app's preferences file is what sends the second splash run
        // to the main screen.
        app().getSharedPreferences(TorleTixApp.class.getName(), 0).edit()
                .putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void failedCallOpensErrorScreenWhoseReloadRecreates() throws Exception {
        // An unknown video answers 404, which the client's interceptor turns into the error screen.
        new vn.torletix.mobile.di.ApiModule().provideApiService(app())
                .getVideo("Bearer " + StandIns.SEEDED_TOKEN, "999999").onErrorResumeNext(io.reactivex.Observable.empty())
                .blockingSubscribe();
        // onErrorResumeNext swallows the failure, so blockingSubscribe returns normally. Only the
        // started activity shows what the interceptor did.
        assertEquals(ConnectErrorActivity.class.getName(), nextScreen());

        // Counts down once when the reload broadcast arrives, so the test can wait for it.
        CountDownLatch recreate = new CountDownLatch(1);
        // Registered before the screen is built, so the broadcast cannot be sent before the
        // receiver exists.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recreate.countDown();
            }
        }, new IntentFilter("RECREATE_ACTIVITY"));
        ConnectErrorActivity screen = Robolectric.buildActivity(ConnectErrorActivity.class).setup().get();
        // Back is expected to be swallowed, leaving the screen open.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btnReload).performClick();
        // Waits up to 100 rounds of 100 ms, about ten seconds, and stops early once the broadcast
        // has arrived. Each idle runs what is queued on the main looper.
        for (int i = 0; i < 100 && recreate.getCount() > 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, recreate.getCount());
        // After sending the broadcast, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    /** A write whose connection drops after the server took it is sent once: the caller gets the failure. */
    @Test
    public void droppedWriteIsNotSentAgain() throws Exception {
        // Counts requests whose headers were read in full; a count above one would mean the
        // request was sent again.
        AtomicInteger received = new AtomicInteger();
        // Port 0 picks any free port. The socket listens on loopback only, with a backlog of 5.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread serve = new Thread(() -> {
                while (!server.isClosed()) {
                    // Each connection is read up to the end of its headers and then closed with no
                    // reply, which the client sees as a dropped connection after sending.
                    try (Socket socket = server.accept()) {
                        InputStream in = socket.getInputStream();
                        // state counts consecutive bytes of the blank line CR LF CR LF: even
                        // states expect '\r', odd ones '\n', and any other byte resets it to 0.
                        // Example: '\r','\n','\r','\n' moves 0 to 1, 2, 3, 4 and stops. The body
                        // is never read.
                        for (int state = 0, c; state < 4 && (c = in.read()) != -1; ) {
                            state = c == (state % 2 == 0 ? '\r' : '\n') ? state + 1 : 0;
                        }
                        received.incrementAndGet();
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            serve.start();
            // The constructor is looked up by reflection and opened with setAccessible, so the
            // interceptor can be built from outside its package.
            java.lang.reflect.Constructor<?> make = Class.forName("vn.torletix.mobile.di.ConnectErrorInterceptor")
                    .getDeclaredConstructor(Application.class);
            make.setAccessible(true);
            // A client with only this interceptor tests its behavior apart from the rest of the
            // app's wiring.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor((Interceptor) make.newInstance(app())).build();
            Request bet = new Request.Builder()
                    .url("http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/api/v1/bet")
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "coin=100")).build();
            try {
                // execute must throw IOException; a returned response would mean the caller never
                // saw the failure.
                client.newCall(bet).execute();
                throw new AssertionError("the failure reached no caller");
            } catch (IOException expected) {
                // the call fails as the connection did
            }
            // Exactly one request reached the server, so the POST was not sent again after the
            // drop.
            assertEquals(1, received.get());
            // The drop also opens the error screen, as the 404 does in the test above.
            assertEquals(ConnectErrorActivity.class.getName(), nextScreen());
        }
    }
}
