/*
 * Drives the sign-in screen end to end under Robolectric. Each test taps a login button and
 * answers the request the screen started with a chosen result. It then waits until either an
 * Authorization entry appears in the preferences or a toast shows. signIn returns whatever
 * activity the app starts after that, so null means the user stayed on the screen. A good login
 * must open MainActivity and save a Bearer session, other than the seeded one, that the server's
 * user-data call accepts. The last test swaps in a presenter whose client points at a closed local
 * port, to reach the network-failure message.
 */
package vn.torletix.mobile.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import io.reactivex.schedulers.Schedulers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import vn.torletix.mobile.R;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Facebook and Google sign-in through the sign-in screen: the SDK stand-ins' results, the server's answer, what the user then sees. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreenTest {
    /**
     * The tests read the Authorization key here to tell whether a session was saved; signIn's wait
     * also watches it.
     */
    private SharedPreferences prefs;
    private SignInSignUpActivity screen;

    @Before
    public void openSignIn() throws Exception {
        StandIns.start();
        prefs = OthersTestSupport.prefs(false);
        screen = Robolectric.buildActivity(SignInSignUpActivity.class).setup().get();
        // Waits until the screen holds an FCM token, so no test taps a button before the screen's
        // startup work is done.
        OthersTestSupport.await(() -> SignInSignUpActivity.getFcmToken(screen) != null);
    }

    /**
     * Taps a button, answers the SDK's request (code) with resultCode and data (or, when echo is set, the
     * request itself, as Google Sign-In gets it back), and waits for the app's reaction.
     */
    private Intent signIn(int button, int code, int resultCode, boolean echo, Intent data) throws Exception {
        screen.findViewById(button).performClick();
        // Takes the request the screen started for a result. The plain started-activity queue is
        // then drained, so the call at the end of signIn only sees what the app starts after the
        // result arrives.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The request code tells which SDK the button reached: 64206 for the Facebook button and
        // 9999 for the Google one in the tests below.
        assertEquals(code, request.requestCode);
        // With echo set, the request intent itself comes back as the result data. Otherwise data
        // is passed as given, null included.
        shadowOf(screen).receiveResult(request.intent, resultCode, echo ? request.intent : data);
        // Stops as soon as either outcome is visible. A cancelled result saves nothing and shows
        // no toast, so neither condition turns true for it.
        OthersTestSupport.await(() -> prefs.contains("Authorization") || ShadowToast.getLatestToast() != null);
        // Null here means the app started nothing after the result, so the user is still on the
        // sign-in screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertSignedInAndMainOpened(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        String session = prefs.getString("Authorization", "");
        // Requiring a Bearer value that does not end with the seeded token shows the session came
        // from the server's login answer. The session text doubles as the failure message.
        assertTrue(session, session.startsWith("Bearer ") && !session.endsWith(StandIns.SEEDED_TOKEN));
        // The saved session is one the server now accepts.
        assertEquals(0, OthersTestSupport.api().getUserData(session).blockingFirst().getCode());
    }

    @Test
    public void facebookLoginSavesTheServersTokenAndOpensMain_cancelLeavesTheScreen() throws Exception {
        // Cancelling the Facebook request starts nothing, shows no toast and saves no session. The
        // same button is then tapped again in this test.
        assertNull(signIn(R.id.btn_fb_login, 64206, Activity.RESULT_CANCELED, false, null));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(!prefs.contains("Authorization"));
        // The successful Facebook result carries no data at all, yet a session must be saved and
        // the main screen opened.
        assertSignedInAndMainOpened(signIn(R.id.btn_fb_login, 64206, Activity.RESULT_OK, false, null));
    }

    @Test
    public void googleLoginSavesTheServersTokenAndOpensMain_cancelLeavesTheScreen() throws Exception {
        assertNull(signIn(R.id.btn_google, 9999, Activity.RESULT_CANCELED, false, null));
        assertNull(ShadowToast.getLatestToast());
        // Google's success passes echo, so its own request intent comes back as the result data.
        assertSignedInAndMainOpened(signIn(R.id.btn_google, 9999, Activity.RESULT_OK, true, null));
    }

    @Test
    public void refusedLoginAndNetworkFailureShowTheirMessages() throws Exception {
        // The server refuses a login without an access token (the Facebook stand-in's result carries one).
        assertNull(signIn(R.id.btn_fb_login, 64206, Activity.RESULT_OK, false, new Intent().putExtra("access_token", "")));
        // The refused answer gets the retry message, which differs from the network message
        // checked below.
        assertEquals("Đăng nhập thất bại. Vui lòng thử lại", ShadowToast.getTextOfLatestToast());
        assertTrue(!prefs.contains("Authorization"));

        // Nothing listens where this client connects.
        ApiService unreachable = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(ApiService.class);
        // Replaces the screen's presenter with one built on the same preferences but the
        // unreachable client. attachView must follow so the new presenter reports back to this
        // screen.
        screen.presenter = new LoginPresenter(prefs, unreachable);
        screen.presenter.attachView(screen);
        // Clears the toast from the refused login; otherwise the wait inside signIn would stop at
        // once on that old toast.
        ShadowToast.reset();
        signIn(R.id.btn_google, 9999, Activity.RESULT_OK, true, null);
        // A failed connection yields the network message rather than the refusal message, and
        // still no session is saved.
        assertEquals("Đăng nhập thất bại. Vui lòng kiểm tra lại kết nối mạng", ShadowToast.getTextOfLatestToast());
        assertTrue(!prefs.contains("Authorization"));
    }
}
