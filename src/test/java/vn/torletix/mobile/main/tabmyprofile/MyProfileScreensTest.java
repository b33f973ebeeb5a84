/*
 * Exercises the profile tab in MainActivity and the screens it opens, comparing what they show
 * with the API's own answers for the seeded token. Before each test, StandIns.start() runs and the
 * preferences are reset to hold only the session, so every test starts signed in. openProfileTab
 * waits for the presenter's user before switching tabs, and tapRow forces a layout of the
 * dashboard list so there are bound rows to click. The tests check the user fields and logout, the
 * liked-videos screen's game tabs and list, and an edit-profile round trip that restores the
 * original user in a finally block.
 */
package vn.torletix.mobile.main.tabmyprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.joda.time.Years;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedActivity;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.EditMyProfileActivity;
import vn.torletix.mobile.others.SignInSignUpActivity;
import vn.torletix.mobile.stubs.StandIns;

/** The profile tab of the signed-in main screen, its logout and its liked-videos screen. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileScreensTest {
    /**
     * Public because EditMyProfileScreenTest reuses it.
     */
    public static final String TOKEN = "Bearer " + StandIns.SEEDED_TOKEN;

    @Before
    public void signIn() {
        StandIns.start();
        // clear() first drops anything a previous test left, such as a removed session or cached
        // keywords.
        prefs().edit().clear().putString("Authorization", TOKEN).commit();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(TorleTixApp.class.getName(), 0);
    }

    static ApiService api() {
        return new ApiModule().provideApiService(RuntimeEnvironment.getApplication());
    }

    /**
     * Up to 200 rounds of idle then a 50 ms sleep (about 10 s); unlike a failing wait it never
     * asserts, so a condition that never holds surfaces as a later assertion failure. The last
     * idle runs anything posted during the final sleep.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The main screen once the user is loaded, switched to the profile tab. */
    static MainActivity openProfileTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads the presenter directly; switching tabs before the user has loaded would show an
        // empty profile.
        await(() -> main.presenter.getUserData() != null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_myprofile);
        // rv_dashboard exists only once the profile fragment's view has been inflated.
        await(() -> main.findViewById(R.id.rv_dashboard) != null);
        return main;
    }

    static void tapRow(MainActivity main, int row) {
        RecyclerView rows = main.findViewById(R.id.rv_dashboard);
        // Measuring and laying out inside a 1000 by 4000 box makes the RecyclerView bind its rows;
        // without a layout findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void profileShowsTheServerUserAndLogoutSignsOut() throws Exception {
        UserData user = api().getUserData(TOKEN).blockingFirst().getData();
        MainActivity main = openProfileTab();
        assertEquals(user.getName(), text(main, R.id.txt_myprofile_username));
        assertEquals(String.valueOf(user.getId()), text(main, R.id.txt_myprofile_userid));
        assertEquals(String.valueOf(user.getCoin()), text(main, R.id.txt_myprofile_coin));
        // Age is derived here from the dob in the same pattern, as whole years up to today's local
        // date, so the expectation holds on any run date.
        DateTime dob = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(user.getDob());
        assertEquals(String.valueOf(Years.yearsBetween(dob.toLocalDate(), new DateTime().toLocalDate()).getYears()),
                text(main, R.id.txt_myprofile_age));
        // Six dashboard rows; in these tests row 0 opens liked videos and row 5 logs out.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rv_dashboard)).getAdapter().getItemCount());
        // A user with no avatar URL: the tab still shows the user, with the placeholder avatar.
        com.google.gson.JsonObject noAvatar = new com.google.gson.Gson().toJsonTree(user).getAsJsonObject();
        noAvatar.remove("avatar");
        ((MyProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment))
                .displayUserData(new com.google.gson.Gson().fromJson(noAvatar, UserData.class));
        assertEquals(user.getName(), text(main, R.id.txt_myprofile_username));
        // getCreatedFromResId tells which resource the avatar drawable was inflated from.
        assertEquals(R.drawable.pl_avatar, shadowOf(((android.widget.ImageView)
                main.findViewById(R.id.img_myprofile_avatar)).getDrawable()).getCreatedFromResId());

        tapRow(main, 5);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive action confirms logout; the idle below lets its effects run before
        // checking.
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs().getString("Authorization", null));
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInSignUpActivity.class.getName(), next.getComponent().getClassName());
        // Only CLEAR_TASK is required here, whereas HomeTabScreenTest compares the flags exactly.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void likedVideosShowTheUsersGamesAndTheirVideos() throws Exception {
        // Expectations come straight from the API: the liked games, and the first game's page 1
        // with page size 10.
        List<Game> games = api().getGamesByVideo(TOKEN).blockingFirst().getData();
        int firstGameVideos = api().getLikedVideos(TOKEN, games.get(0).getId(), 1, 10).blockingFirst().getData().getVideos().size();
        MainActivity main = openProfileTab();
        tapRow(main, 0);
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The recorded intent is turned into the real activity by hand, since Robolectric does not
        // launch it.
        VideosLikedActivity liked = Robolectric.buildActivity(VideosLikedActivity.class, next).setup().get();
        RecyclerView list = liked.findViewById(R.id.list_liked_videos);
        await(() -> list.getAdapter().getItemCount() > 0);
        TabLayout tabs = liked.findViewById(R.id.tab_liked_games);
        assertEquals(games.size(), tabs.getTabCount());
        assertEquals(games.get(0).getName(), tabs.getTabAt(0).getText().toString());
        // The first tab's list must match the first page fetched above.
        assertEquals(firstGameVideos, list.getAdapter().getItemCount());
    }

    /**
     * Depth-first search returning the first EditText in a view tree, or null if there is none;
     * public so EditMyProfileScreenTest can find a dialog's input.
     */
    public static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // For a view that is not a ViewGroup the loop body never runs, so the method falls through
        // to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a row of the edit screen and types into the dialog it opens, then confirms. */
    static void typeInto(Activity edit, int row, String value) {
        edit.findViewById(row).performClick();
        // The row click shows its AlertDialog right away, so the latest dialog is the one just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedProfileIsSavedAndShownBackOnTheProfile() throws Exception {
        ApiService api = api();
        UserData before = api.getUserData(TOKEN).blockingFirst().getData();
        // The finally block restores name, email, dob and gender so later tests see the seeded
        // user again even if an assertion fails.
        try {
            MainActivity main = openProfileTab();
            main.findViewById(R.id.btn_edit).performClick();
            // btn_edit starts the edit screen for a result; the recorded request carries the
            // intent it was given.
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            EditMyProfileActivity edit = Robolectric.buildActivity(EditMyProfileActivity.class, request.intent).setup().get();
            assertEquals(before.getName(), text(edit, R.id.txt_edit_name));

            typeInto(edit, R.id.item_edit_name, "Renamed Fan");
            typeInto(edit, R.id.item_edit_email, "renamed@torletix.example");
            edit.findViewById(R.id.item_edit_gender).performClick();
            ListView genders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Clicks list position 1; the saved gender is then expected to be "female".
            genders.performItemClick(genders.getAdapter().getView(1, null, genders), 1, 1);
            edit.findViewById(R.id.item_edit_age).performClick();
            android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month is zero-based: (2001, 0, 31) is 31 January 2001, saved as "2001-01-31
            // 00:00:00".
            picker.updateDate(2001, 0, 31);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            edit.findViewById(R.id.fab).performClick();
            // Waits for the toast the screen shows once the save has gone through.
            await(() -> "Cập nhật thành công!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Cập nhật thành công!", ShadowToast.getTextOfLatestToast());

            UserData saved = api.getUserData(TOKEN).blockingFirst().getData();
            assertEquals("Renamed Fan", saved.getName());
            assertEquals("renamed@torletix.example", saved.getEmail());
            assertEquals("female", saved.getGender());
            assertEquals("2001-01-31 00:00:00", saved.getDob());

            edit.onBackPressed();
            // Delivers the edit screen's result to MainActivity as RESULT_OK; the profile must
            // then show the new name.
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Renamed Fan", text(main, R.id.txt_myprofile_username));
        } finally {
            // blockingGet waits for the restore to finish before the test ends.
            api.updateUser(TOKEN, before.getName(), before.getEmail(), before.getDob(), before.getGender()).blockingGet();
        }
    }
}
