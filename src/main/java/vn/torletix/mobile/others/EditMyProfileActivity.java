/*
 * Shows a user profile for editing and sends the edited values to a presenter. showUserData fills
 * the name, gender, age, email and avatar views and copies the raw values into four string fields.
 * The name, email, date and gender dialogs overwrite those fields, and the floating button passes
 * them to presenter.updateProfile only when none is empty. A successful save sets a flag that
 * makes back navigation return the presenter's user data with RESULT_OK. The screen also hosts a
 * draggable mini player tied to a shared player manager: it is shown on resume when a last video
 * id is stored, detached on pause, and can be closed or opened in the full player screen.
 */
package vn.torletix.mobile.others;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.ReadableInstant;
import org.joda.time.ReadablePartial;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.R;
import vn.torletix.mobile.RemoteControlReceiver;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.ViewExtensionsKt;
import vn.torletix.mobile.main.DraggableContainter;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.player.PlayerManager;

public final class EditMyProfileActivity extends BaseActivity implements EditMyProfileContract.View {
    /**
     * Set only by onSaveSuccess; onBackPressed reads it to decide whether to hand the presenter's
     * user data back to the caller.
     */
    private boolean dataChanged;
    /**
     * The four profile values default to the empty string, which every check in this class treats
     * as not yet filled. showUserData, the edit dialogs and the date picker write them, and the
     * submit button sends them.
     */
    private String email = "";
    private String name = "";
    private String dob = "";
    private String gender = "";
    /**
     * Created on first use by findCachedViewById; it maps boxed view ids to the views found for
     * them.
     */
    private HashMap viewCache;

    /**
     * Read in onCreate right after inject(this) and used there without a null check, so it must
     * already be assigned when attachView is called.
     */
    public EditMyProfileContract.Presenter presenter;

    /**
     * Returns 0 when either date is null. Otherwise it returns the whole years from
     * birthDate to currentDate.
     */
    private final int calculateAge(LocalDate birthDate, LocalDate currentDate) {
        int age;
        age = 0;
        if (!(birthDate == null) && !(currentDate == null)) {
            // Years.yearsBetween counts only completed years, so someone one day short of a 30th
            // birthday gets 29.
            Years period = Years.yearsBetween((ReadablePartial) birthDate, (ReadablePartial) currentDate);
            age = period.getYears();
        }
        return age;
    }

    /**
     * The icon changes only when all four values are non-empty, and nothing here switches it back.
     * The four values are logged on every call, whether or not they are complete.
     */
    private final void updateSubmitButton() {
        if (!"".equals(this.name) && !"".equals(this.email) && !"".equals(this.dob) && !"".equals(this.gender)) {
            DebugLog.instance.log("all aksdlkasldkasldkasldksd");
            ((FloatingActionButton) findCachedViewById(R.id.fab)).setImageResource(R.drawable.ic_check_black_24dp);
        }
        DebugLog.instance.log(new StringBuilder().append("email=").append(this.email).append(" | name=").append(this.name).append(" | dob=").append(this.dob).append(" | gender=").append(this.gender).toString());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserData(UserData userData) {
        // Each value is written to its view and copied to its field only when non-null, so a
        // missing value leaves the field at its earlier content, which is empty on first load.
        TextView textView = (TextView) findCachedViewById(R.id.txt_edit_name);
        String value = userData != null ? userData.getName() : null;
        textView.setText(value);
        if ((userData != null ? userData.getName() : null) != null) {
            value = userData != null ? userData.getName() : null;
            this.name = value;
        }
        DebugLog.instance.log(String.valueOf(userData != null ? userData.getGender() : null));
        if ((userData != null ? userData.getGender() : null) != null) {
            // A stored gender of "none" becomes an empty field, so the submit button rejects the
            // profile until a gender is picked. The label shows the display word for "female" or
            // "male", and stays blank for any other value.
            if (!"none".equals(userData != null ? userData.getGender() : null)) {
                value = userData != null ? userData.getGender() : null;
            } else {
                value = "";
            }
            this.gender = value;
            textView = (TextView) findCachedViewById(R.id.txt_edit_gender);
            textView.setText("female".equals(userData != null ? userData.getGender() : null) ? "N\u1eef" : "male".equals(userData != null ? userData.getGender() : null) ? "Nam" : "");
        }
        if ((userData != null ? userData.getDob() : null) != null) {
            DateTime dateOfBirth;
            try {
                // The dob is parsed first in the ISO-style pattern with milliseconds and zone
                // offset. If that throws, it is parsed in the space-separated pattern the date
                // picker writes. An exception from the second parse propagates out of this method.
                DateTimeFormatter formatWithMillisecond = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                dateOfBirth = formatWithMillisecond.parseDateTime(userData.getDob());
                TextView ageView = (TextView) findCachedViewById(R.id.txt_edit_age);
                // Age is computed against today's local date, from the date part of the parsed
                // instant.
                ageView.setText(String.valueOf(calculateAge(dateOfBirth != null ? dateOfBirth.toLocalDate() : null, new DateTime().toLocalDate())));
            } catch (Exception e) {
                DateTimeFormatter formatWithoutMillisecond = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                value = userData != null ? userData.getDob() : null;
                dateOfBirth = formatWithoutMillisecond.parseDateTime(value);
                TextView ageView = (TextView) findCachedViewById(R.id.txt_edit_age);
                ageView.setText(String.valueOf(calculateAge(dateOfBirth != null ? dateOfBirth.toLocalDate() : null, new DateTime().toLocalDate())));
            }
            // The raw dob string is stored as received, not reformatted, so updateProfile may
            // receive it in either of the two patterns.
            value = userData != null ? userData.getDob() : null;
            this.dob = value;
        }
        textView = (TextView) findCachedViewById(R.id.txt_edit_email);
        textView.setText(userData != null ? userData.getEmail() : null);
        if ((userData != null ? userData.getEmail() : null) != null) {
            value = userData != null ? userData.getEmail() : null;
            this.email = value;
        }
        ImageView avatarView = (ImageView) findCachedViewById(R.id.img_edit_avatar);
        ViewExtensionsKt.loadImageWithDefaults(avatarView, userData != null ? userData.getAvatar() : null, true, 0, 0, 0, 0, 60, null);
    }

    /**
     * Looks a view up with findViewById once and reuses it afterwards. A null result is stored,
     * but a stored null counts as a miss, so the lookup repeats on the next call. Layout views are
     * found only after setContentView has run.
     */
    public android.view.View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        android.view.View view = (android.view.View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onSaveSuccess() {
        // Besides the toast, this marks the data as changed, so leaving the screen afterwards
        // returns the updated profile to the caller.
        Toast.makeText(this, "Cập nhật thành công!", Toast.LENGTH_SHORT).show();
        this.dataChanged = true;
    }

    /**
     * Prefills an input with the name currently displayed. On confirm, non-empty text replaces
     * both the label and the name field and rechecks the submit icon; empty text only shows a
     * toast and leaves the name as it was. Text made only of spaces counts as non-empty.
     */
    public void showNameDialog() {
        final Context ctx = this;
        final EditText editText = new EditText(this);
        editText.setTextColor(getResources().getColor(android.R.color.white));
        TextView textView = (TextView) findCachedViewById(R.id.txt_edit_name);
        editText.setText(textView.getText());
        new AlertDialog.Builder(ctx, R.style.InputDialogTheme).setView(editText).setTitle("Nhập tên mới").setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (!"".equals(editText.getText().toString())) {
                    String newName = editText.getText().toString();
                    TextView textView = (TextView) EditMyProfileActivity.this.findCachedViewById(R.id.txt_edit_name);
                    textView.setText(newName);
                    EditMyProfileActivity.this.name = newName;
                    updateSubmitButton();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(ctx, "Không được bỏ trống", Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("Huỷ", CancelListener.INSTANCE).show();
    }

    /**
     * Follows the same flow as showNameDialog, but for email. Nothing beyond non-emptiness is
     * checked, so any text is accepted as the new address.
     */
    public void showEmailDialog() {
        final Context ctx = this;
        final EditText editText = new EditText(this);
        editText.setTextColor(getResources().getColor(android.R.color.white));
        TextView textView = (TextView) findCachedViewById(R.id.txt_edit_email);
        editText.setText(textView.getText());
        new AlertDialog.Builder(ctx, R.style.InputDialogTheme).setView(editText).setTitle("Nhập Email mới").setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (!"".equals(editText.getText().toString())) {
                    String newEmail = editText.getText().toString();
                    TextView textView = (TextView) EditMyProfileActivity.this.findCachedViewById(R.id.txt_edit_email);
                    textView.setText(newEmail);
                    EditMyProfileActivity.this.email = newEmail;
                    updateSubmitButton();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(ctx, "Không được bỏ trống", Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("Huỷ", DismissListener.INSTANCE).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 0 and 1 with RESULT_OK reach the avatar update; any other code or
        // result returns early.
        switch (requestCode) {
            case 0:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                break;
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                break;
            default:
                return;
        }
        // The picked image URI is only displayed in the avatar view. It is not kept in a field or
        // passed to the presenter here.
        Uri uri = data.getData();
        ((ImageView) findCachedViewById(R.id.img_edit_avatar)).setImageURI(uri);
    }

    @Override
    public void onBackPressed() {
        // Without a successful save no result is set, so the caller gets the activity's default
        // canceled result.
        if (this.dataChanged) {
            Intent resultIntent = new Intent();
            EditMyProfileContract.Presenter presenter = this.presenter;
            // The launching screen must read the profile back under the extra key "receive". The
            // value is whatever user data the presenter holds at this moment.
            resultIntent.putExtra("receive", presenter.getUserData());
            setResult(Activity.RESULT_OK, resultIntent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject runs before the presenter field is read, and setContentView runs before the first
        // findCachedViewById call.
        inject(this);
        setContentView(R.layout.activity_edit_profile);
        EditMyProfileContract.Presenter presenter = this.presenter;
        presenter.attachView(this);
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        ((Toolbar) findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditMyProfileActivity.this.onBackPressed();
            }
        });
        ((FrameLayout) findCachedViewById(R.id.item_edit_age)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditMyProfileActivity.this.showDatePicker();
            }
        });
        ((FrameLayout) findCachedViewById(R.id.item_edit_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditMyProfileActivity.this.showNameDialog();
            }
        });
        ((FrameLayout) findCachedViewById(R.id.item_edit_gender)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditMyProfileActivity.this.showGenderDialog();
            }
        });
        ((FrameLayout) findCachedViewById(R.id.item_edit_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditMyProfileActivity.this.showEmailDialog();
            }
        });
        ((FloatingActionButton) findCachedViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Submission is refused if any of the four values is empty. updateProfile takes
                // them in the order name, dob, gender, email, which differs from the field order.
                if ("".equals(name) || "".equals(email) || "".equals(dob) || "".equals(gender)) {
                    Toast.makeText(EditMyProfileActivity.this, "Không được để trống thông tin!", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditMyProfileActivity.this.getPresenter().updateProfile(name, dob, gender, email);
            }
        });
        ((ImageView) findCachedViewById(R.id.btn_pip_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closing the mini player hides it and resets the stored video id and content type
                // to -1, which onResume treats as no video. It then releases the shared player and
                // cancels its notification.
                DraggableContainter draggableContainer = (DraggableContainter) EditMyProfileActivity.this.findCachedViewById(R.id.draggable_container);
                ViewExtensionsKt.hide(draggableContainer);
                SessionHolder.instance.setLastVideoId(-1);
                SessionHolder.instance.setLastContentType(-1);
                PlayerManager.Companion.getInstance().release();
                RemoteControlReceiver.Companion.cancelNotification();
            }
        });
        ((MaterialCardView) findCachedViewById(R.id.fplayer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The activity is opened with whatever video id and content type were last stored,
                // including -1 if none is set.
                Context context = EditMyProfileActivity.this;
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra(PlayerContract.EXTRAS.getItemIdKey(), SessionHolder.instance.getLastVideoId());
                intent.putExtra(PlayerContract.EXTRAS.getItemTypeKey(), SessionHolder.instance.getLastContentType());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is detached from the shared player on pause and reattached in onResume, so it
        // holds the player only while this screen is in front.
        DraggableContainter draggableContainer = (DraggableContainter) findCachedViewById(R.id.draggable_container);
        ViewExtensionsKt.hide(draggableContainer);
        PlayerView pipPlayerView = (PlayerView) findCachedViewById(R.id.player_pip);
        pipPlayerView.setPlayer(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A last video id of -1 means no video is pending. For any other id, the mini player is
        // shown and bound to the shared player, keeps the screen on and hides its playback
        // controls.
        if (SessionHolder.instance.getLastVideoId() != -1) {
            DraggableContainter draggableContainer = (DraggableContainter) findCachedViewById(R.id.draggable_container);
            ViewExtensionsKt.show(draggableContainer);
            PlayerView pipPlayerView = (PlayerView) findCachedViewById(R.id.player_pip);
            pipPlayerView.setPlayer(PlayerManager.Companion.getInstance().getPlayer());
            pipPlayerView = (PlayerView) findCachedViewById(R.id.player_pip);
            pipPlayerView.setKeepScreenOn(true);
            pipPlayerView = (PlayerView) findCachedViewById(R.id.player_pip);
            pipPlayerView.setUseController(false);
        }
        // Logs the draggable container's top and bottom bounds and the toolbar height; this has no
        // effect on layout.
        DebugLog logger = DebugLog.instance;
        String label = "TOP -- BOT  ";
        int top = DraggableContainter.Companion.getTop();
        int bottom = DraggableContainter.Companion.getBottom();
        Toolbar toolbar = (Toolbar) findCachedViewById(R.id.toolbar);
        logger.log(new StringBuilder().append(label).append(top).append(" --- ").append(bottom).append(" ToolBar ").append(toolbar.getHeight()).toString());
    }

    public void showDatePicker() {
        EditMyProfileContract.Presenter presenter = this.presenter;
        // The initial date comes from user data the presenter parses from the launching intent,
        // not from the dob field edited on this screen. With no stored dob the picker opens at
        // year 1990, month 1, day 1.
        UserData userData = presenter.parseUserData(getIntent());
        DateTime dateOfBirth;
        String storedDob = userData != null ? userData.getDob() : null;
        int year = 1990;
        int month = 1;
        int day = 1;
        if (storedDob != null) {
            try {
                // Uses the same two-pattern parse as showUserData; a string matching neither
                // pattern throws out of this method before the dialog opens.
                DateTimeFormatter formatWithMillisecond = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                dateOfBirth = formatWithMillisecond.parseDateTime(storedDob);
                year = dateOfBirth.getYear();
                month = dateOfBirth.getMonthOfYear();
                day = dateOfBirth.getDayOfMonth();
            } catch (Exception e) {
                DateTimeFormatter formatWithoutMillisecond = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                dateOfBirth = formatWithoutMillisecond.parseDateTime(storedDob);
                year = dateOfBirth.getYear();
                month = dateOfBirth.getMonthOfYear();
                day = dateOfBirth.getDayOfMonth();
            }
        }
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker picker, int y, int m, int d) {
                // A zero year or day leaves the age and dob unchanged. The picker's month is 0-based,
                // Joda's 1-based.
                if (!(y == 0 || d == 0)) {
                    // The chosen date is taken as midnight in the default zone and stored in the
                    // space-separated pattern, which both parsers accept as their fallback. For
                    // example, picker month index 4 becomes month 5, stored with time 00:00:00.
                    DateTime dateTime = new DateTime(y, m + 1, d, 0, 0, 0);
                    TextView textView = (TextView) EditMyProfileActivity.this.findCachedViewById(R.id.txt_edit_age);
                    textView.setText(String.valueOf(calculateAge(dateTime.toLocalDate(), new DateTime().toLocalDate())));
                    DateTimeFormatter anotherFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                    EditMyProfileActivity activity = EditMyProfileActivity.this;
                    String format = anotherFormatter.print((ReadableInstant) dateTime);
                    activity.dob = format;
                    updateSubmitButton();
                }
            }
        };
        // Theme 0 selects the dialog's default theme. The month is converted back to the picker's
        // 0-based index, so a stored month 5 opens at index 4.
        new DatePickerDialog(this, 0, listener, year, month - 1, day).show();
    }

    public void showGenderDialog() {
        // Item positions map to stored codes: 0 to "male" and 1 to "female", the same codes
        // showUserData turns back into labels.
        final CharSequence[] genders = new CharSequence[]{"Nam", "Nữ"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.InputDialogTheme);
        builder.setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                TextView textView = (TextView) EditMyProfileActivity.this.findCachedViewById(R.id.txt_edit_gender);
                textView.setText(genders[which]);
                // Any other index would change the label but leave the gender field untouched; the
                // list holds only two items.
                switch (which) {
                    case 0:
                        EditMyProfileActivity.this.gender = "male";
                        break;
                    case 1:
                        EditMyProfileActivity.this.gender = "female";
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Returns the presenter field as it stands; the submit click handler calls updateProfile
     * through it.
     */
    public final EditMyProfileContract.Presenter getPresenter() {
        EditMyProfileContract.Presenter presenter = this.presenter;
        return presenter;
    }
}
