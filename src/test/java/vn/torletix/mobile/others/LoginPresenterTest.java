/*
 * Drives LoginPresenter through a Facebook then a Google sign-in against the API, with a view that
 * logs each callback as a short tag in calls. The preferences start empty; after each sign-in the
 * next tag must be "open main" and the session under "Authorization" must change.
 */
package vn.torletix.mobile.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in: a Facebook or Google access token becomes the stored "Authorization" session; then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginPresenterTest {
    /**
     * Callback tags in arrival order; index 0 belongs to the Facebook login and index 1 to the
     * Google one.
     */
    private final List<String> calls = new ArrayList<>();

    private final SignInContract.View view = new SignInContract.View() {
        @Override
        public void onLoginRefused() {
            calls.add("no data");
        }

        @Override
        public void onLoginError() {
            calls.add("network error");
        }

        @Override
        public void onLoginSuccess() {
            calls.add("open main");
        }
    };

    @Test
    public void facebookThenGoogleLoginStoreTheSession() throws Exception {
        SharedPreferences prefs = OthersTestSupport.prefs(false);
        LoginPresenter presenter = new LoginPresenter(prefs, OthersTestSupport.api());
        presenter.attachView(view);

        presenter.loginWithFacebook("facebook-test-token", "fcm-test-token");
        OthersTestSupport.await(() -> !calls.isEmpty());
        assertEquals("open main", calls.get(0));
        String facebookSession = prefs.getString("Authorization", null);
        // "Bearer " is 7 characters, so a length above 10 means at least 4 characters of session
        // after the prefix.
        assertTrue(facebookSession.startsWith("Bearer ") && facebookSession.length() > 10);

        presenter.loginWithGoogle("google-test-token", "fcm-test-token");
        OthersTestSupport.await(() -> calls.size() > 1);
        assertEquals("open main", calls.get(1));
        // A different value shows the Google login replaced the stored session.
        assertNotEquals(facebookSession, prefs.getString("Authorization", null));
    }
}
