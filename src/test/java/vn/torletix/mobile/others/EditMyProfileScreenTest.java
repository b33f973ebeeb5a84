/*
 * Opens EditMyProfileActivity directly with a user in the "user_data" extra and drives its
 * dialogs. One test empties the name and checks the refusal toast and the unchanged label, then
 * saves with gender "none" and checks that the form is refused. The other checks the picker's
 * starting date and the string the activity keeps in its dob field after each pick.
 */
package vn.torletix.mobile.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vn.torletix.mobile.R;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.main.tabmyprofile.MyProfileScreensTest;
import vn.torletix.mobile.network.ApiService;

/** The edit-profile screen itself: what it refuses, and the date the picker stores. */
@RunWith(RobolectricTestRunner.class)
public class EditMyProfileScreenTest {

    private static EditMyProfileActivity open(UserData user) {
        // Resets the preferences and stores the seeded session before the activity is built.
        OthersTestSupport.prefs(true);
        return Robolectric.buildActivity(EditMyProfileActivity.class, new Intent().putExtra("user_data", user)).setup().get();
    }

    @Test
    public void emptyNameAndEmptyFieldsAreRefused() {
        ApiService api = OthersTestSupport.api();
        UserData user = api.getUserData(MyProfileScreensTest.TOKEN).blockingFirst().getData();
        // Only the local copy is changed; the server's user keeps its gender.
        user.setGender("none");
        EditMyProfileActivity edit = open(user);

        edit.findViewById(R.id.item_edit_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = MyProfileScreensTest.input(dialog.getWindow().getDecorView());
        name.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Không được bỏ trống", ShadowToast.getTextOfLatestToast());
        // After the refusal the label still shows the old name.
        assertEquals(user.getName(), ((TextView) edit.findViewById(R.id.txt_edit_name)).getText().toString());

        // A stored gender of "none" counts as not filled in, so saving is refused.
        edit.findViewById(R.id.fab).performClick();
        assertEquals("Không được để trống thông tin!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerOpensOnTheBirthDateAndStoresTheDatePicked() {
        UserData user = new UserData(1, "Fan", "fan@torletix.example", "1995-05-20 00:00:00", "male", null, 0);
        EditMyProfileActivity edit = open(user);
        edit.findViewById(R.id.item_edit_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so "1995-05-20" opens on month 4, day 20.
        assertEquals(4, picker.getDatePicker().getMonth());
        assertEquals(20, picker.getDatePicker().getDayOfMonth());

        // Each pick is (year, zero-based month, day): {1999, 2, 31} is 31 March 1999, stored as
        // "1999-03-31 00:00:00", with the month shifted by one and zero-padded.
        int[][] picks = {{2001, 0, 31}, {1999, 2, 31}};
        String[] stored = {"2001-01-31 00:00:00", "1999-03-31 00:00:00"};
        for (int i = 0; i < picks.length; i++) {
            edit.findViewById(R.id.item_edit_age).performClick();
            picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(picks[i][0], picks[i][1], picks[i][2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // dob is a field of the activity, read by reflection.
            assertEquals(stored[i], ReflectionHelpers.getField(edit, "dob"));
        }
    }
}
