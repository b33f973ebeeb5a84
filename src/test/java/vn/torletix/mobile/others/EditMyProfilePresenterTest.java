/*
 * Runs EditMyProfilePresenter against the API with a minimal Activity as its view instead of the
 * real edit screen. EditView records the user it was shown and whether a save was reported; the
 * test builds it with the seeded user in its intent, attaches the presenter, saves new values,
 * reads them back through GET user, then writes the original values back.
 */
package vn.torletix.mobile.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Edit profile: the profile from the "user_data" extra is shown, edited and saved (POST user); GET user returns the edit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditMyProfilePresenterTest {
    /**
     * A real Activity built by Robolectric with the test's intent, so getIntent() carries the
     * "user_data" extra; messages are ignored.
     */
    public static class EditView extends Activity implements EditMyProfileContract.View {
        UserData shown;
        boolean saved;

        @Override
        public void showUserData(UserData userData) {
            shown = userData;
        }

        @Override
        public void showMessage(String message) {
        }

        @Override
        public void onSaveSuccess() {
            saved = true;
        }
    }

    @Test
    public void editedProfileIsSaved() throws Exception {
        ApiService api = OthersTestSupport.api();
        String token = "Bearer " + StandIns.SEEDED_TOKEN;
        UserData before = api.getUserData(token).blockingFirst().getData();
        Intent intent = new Intent().putExtra("user_data", before);
        EditView view = Robolectric.buildActivity(EditView.class, intent).create().get();
        // prefs(true) wipes the preferences and stores the seeded session for the presenter to
        // use.
        EditMyProfilePresenter presenter = new EditMyProfilePresenter(OthersTestSupport.prefs(true), api,
                new io.reactivex.disposables.CompositeDisposable());

        presenter.attachView(view);
        assertEquals(before.getName(), view.shown.getName());

        // Argument order here is name, dob, gender, email, unlike updateUser's name, email, dob,
        // gender.
        presenter.updateProfile("Edited Fan", "2000-01-02 00:00:00", "female", "edited@torletix.example");
        OthersTestSupport.await(() -> view.saved);
        assertTrue(view.saved);
        assertEquals("Edited Fan", presenter.getUserData().getName());
        UserData after = api.getUserData(token).blockingFirst().getData();
        assertEquals("Edited Fan", after.getName());
        assertEquals("2000-01-02 00:00:00", after.getDob());
        // Writes the original user back so other tests see the seeded values.
        api.updateUser(token, before.getName(), before.getEmail(), before.getDob(), before.getGender()).blockingGet();
    }
}
