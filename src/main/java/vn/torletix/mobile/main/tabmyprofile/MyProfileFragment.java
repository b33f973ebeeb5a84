/*
 * Shows the signed-in user's profile and a list of dashboard actions, acting as the view for a
 * MyDashboardContract presenter. The fragment reads a UserData from its arguments in onCreate,
 * attaches itself to the presenter in onViewCreated and fills the header through displayUserData.
 * Dashboard entries reach showItems, which wraps them in a DashboardAdapter whose row listeners
 * route by item kind: liked videos, feedback mail, the social page, a video channel, sharing or a
 * logout dialog. The edit button and logout both shift the shared DraggableContainter bounds up by
 * the toolbar height, and an edit result returning with request code 999 redraws the header. Views
 * are found through a per-fragment cache that onDestroyView empties.
 */
package vn.torletix.mobile.main.tabmyprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.R;
import vn.torletix.mobile.RemoteControlReceiver;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.ViewExtensionsKt;
import vn.torletix.mobile.main.DraggableContainter;
import vn.torletix.mobile.main.MainFragment;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedActivity;
import vn.torletix.mobile.others.EditMyProfileActivity;
import vn.torletix.mobile.others.SignInSignUpActivity;
import vn.torletix.mobile.player.PlayerManager;

public final class MyProfileFragment extends MainFragment implements MyDashboardContract.DashboardView {

    public static final Companion Companion = new Companion(null);
    /**
     * Read without a check in onViewCreated, so it must be set before then;
     * MyProfileInjector.injectPresenter assigns it, and getPresenter throws a named exception
     * while it is still null.
     */
    public MyDashboardContract.DashboardPresenter presenter;
    /**
     * Maps view ids to found views; getCachedView creates it lazily and onDestroyView empties it.
     */
    private HashMap viewCache;
    /**
     * Profile being shown: taken from the "mydata" argument, replaced by the edit screen's result
     * and handed to the edit screen.
     */
    private UserData userData;

    /**
     * Returns 0 when either date is null. Period.fieldDifference subtracts each field on its own,
     * so getYears is the plain difference of the year fields: a birth year 34 below the current
     * year yields 34 even before this year's birthday.
     */
    private final int calculateAge(LocalDate birthDate, LocalDate currentDate) {
        int age = 0;
        if (birthDate != null && currentDate != null) {
            Period period = Period.fieldDifference((ReadablePartial) birthDate, (ReadablePartial) currentDate);
            Intrinsics.checkExpressionValueIsNotNull(period, "Period.fieldDifference(birthDate, currentDate)");
            age = period.getYears();
        }
        return age;
    }

    /***
     * reset layout tab my profile dua tren so do cu
     */
    private final void resetDraggableLayout() {
        //reset new position Y of draggable container
        DraggableContainter.Companion topCompanion = DraggableContainter.Companion;
        // Moves both stored container bounds up by the toolbar height, the same shift the edit
        // button makes; needs the host activity to contain the toolbar view.
        topCompanion.setTop(topCompanion.getTop() - getActivity().findViewById(R.id.toolbar).getHeight());
        DraggableContainter.Companion bottomCompanion = DraggableContainter.Companion;
        bottomCompanion.setBottom(bottomCompanion.getBottom() - getActivity().findViewById(R.id.toolbar).getHeight());
        // A missing container is skipped; a found one is hidden, not removed.
        DraggableContainter container = getActivity().findViewById(R.id.draggable_container);
        if (container != null) {
            ViewExtensionsKt.hide(container);
        }
        // Clears the last video and content type (-1) and releases the shared player, so nothing keeps
        // playing after logout.
        SessionHolder.instance.setLastVideoId(-1);
        SessionHolder.instance.setLastContentType(-1);
        PlayerManager.Companion.getInstance().release();

        // cancel notification when playing video
        try {
            RemoteControlReceiver.Companion.cancelNotification();
        } catch (Exception e) {
            // Fallback when the first cancel throws: posts an empty notification and cancels
            // again, only while the fragment still has an activity.
            if (getActivity() != null) {
                RemoteControlReceiver.Companion.showNotification(getActivity(), "", "", 0, 1);
                RemoteControlReceiver.Companion.cancelNotification();
            }
        }
    }

    /***
     * get link facebook page
     */
    private final String getFacebookUrl(Context context) {
        // Web address kept when the app package is not installed.
        String url = "https://www.facebook.com/sample.page/";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Throws NameNotFoundException when the package is absent, and the empty catch then
            // keeps the web address.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            int versionCode = packageInfo.versionCode;

            // Installed versions at or above this version code get the facewebmodal link that
            // wraps the web page; older versions get the page link.
            url = versionCode >= 3002850 ? "fb://facewebmodal/f?href=https://www.facebook.com/sample.page/" : "fb://page/sample.page";

        } catch (PackageManager.NameNotFoundException e) {
        }
        return url;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment system adds it to the container.
        return inflater.inflate(R.layout.fragment_myprofile_tab, container, false);

    }

    /**
     * Binds dashboard items to rows of item_user_dashboard, holding the list passed in by
     * reference.
     */
    public final class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<MyDashboardContract.DashboardItem> items;

        /**
         * Pairs one row with its item so a click acts on that item.
         */
        public final class DashboardItemClickListener implements View.OnClickListener {
            final MyDashboardContract.DashboardItem item;
            final DashboardAdapter adapter;

            @Override
            public final void onClick(View v) {
                // Routes on the item's kind; kinds not listed do nothing.
                switch (item.getWhich()) {
                    case MyDashboardContract.DashboardItem.VIDEO:
                        openLikedVideos();
                        return;
                    case MyDashboardContract.DashboardItem.FEEDBACK:
                        sendFeedbackEmail();
                        return;
                    case MyDashboardContract.DashboardItem.LIKEUS:
                        openFacebookPage();
                        return;
                    case MyDashboardContract.DashboardItem.SIGNOUT:
                        // No dialog appears once the fragment has lost its context.
                        Context context = MyProfileFragment.this.getContext();
                        if (context != null) {
                            MaterialDialog dialog = new MaterialDialog(context);
                            dialog.title(Integer.valueOf(R.string.title_dialog_logout), null);
                            dialog.message(Integer.valueOf(R.string.message_dialog_logout), null, false, 1.0F);
                            // Agree runs the logout; disagree only closes the dialog through the
                            // shared CancelDialogListener.
                            dialog.positiveButton(Integer.valueOf(R.string.agree), null, new LogoutConfirmListener(this));
                            dialog.negativeButton(Integer.valueOf(R.string.disagree), null, CancelDialogListener.INSTANCE);
                            dialog.show();
                        }
                        return;
                    case MyDashboardContract.DashboardItem.YOUTUBE:
                        // Opens the channel with whichever app handles VIEW; unlike
                        // openFacebookPage there is no fallback here.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://www.youtube.com/channel/CHANNEL_ID"));
                        startActivity(intent);
                        return;
                    case MyDashboardContract.DashboardItem.SHARE:
                        shareApp();
                        return;
                    default:
                        return;
                }
            }

            DashboardItemClickListener(DashboardAdapter outer, MyDashboardContract.DashboardItem dashboardItem) {
                adapter = outer;
                item = dashboardItem;
            }

            /**
             * One-argument callback for the positive button; invoke casts its argument to
             * MaterialDialog and returns Unit.
             */
            public final class LogoutConfirmListener extends Lambda implements Function1 {
                final DashboardItemClickListener clickListener;

                public final void logout(@NotNull MaterialDialog dialog) {
                    Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                    // Signs out of the Facebook SDK and, when a Google client exists, of Google,
                    // before the app session itself is cleared.
                    LoginManager.getInstance().logOut();
                    GoogleSignInClient googleSignInClient = SignInSignUpActivity.getGoogleSignInClient();
                    if (googleSignInClient != null) {
                        googleSignInClient.signOut();
                    }
                    // Clears the session (the view then goes to sign-in), reloads the dashboard items
                    // and resets the player layout before the dialog closes.
                    getPresenter().logout();
                    getPresenter().loadItems();
                    refreshLayout(MyProfileFragment.this);
                    dialog.dismiss();
                }

                @Override
                public Object invoke(Object dialog) {
                    this.logout((MaterialDialog) dialog);
                    return Unit.INSTANCE;
                }

                LogoutConfirmListener(DashboardItemClickListener listener) {
                    super(1);
                    clickListener = listener;
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            // Each row shows icon, name and an optional more indicator from the item at this
            // position.
            MyDashboardContract.DashboardItem item = (MyDashboardContract.DashboardItem) items.get(position);
            View itemView = holder.itemView;
            ((ImageView) itemView.findViewById(R.id.img_dashboard_icon)).setImageResource(item.getIconRes());
            TextView txtDashboardName = holder.itemView.findViewById(R.id.txt_dashboard_name);
            Intrinsics.checkExpressionValueIsNotNull(txtDashboardName, "holder.itemView.txt_dashboard_name");
            txtDashboardName.setText(item.getName());

            // A null hasMore throws a NullPointerException; true shows the more indicator.
            Boolean hasMore = item.getHasMore();
            if (hasMore == null) {
                Intrinsics.throwNpe();
            }

            if (hasMore) {
                LinearLayout loDashboardMore = holder.itemView.findViewById(R.id.lo_dashboard_more);
                Intrinsics.checkExpressionValueIsNotNull(loDashboardMore, "holder.itemView.lo_dashboard_more");
                ViewExtensionsKt.show(loDashboardMore);
            }
            // A new listener on each bind, so a recycled row acts on the item it now shows.
            holder.itemView.setOnClickListener(new DashboardItemClickListener(this, item));
        }

        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without attaching, as RecyclerView adds rows itself.
            View view = inflater.inflate(vn.torletix.mobile.R.layout.item_user_dashboard, parent, false);
            return (RecyclerView.ViewHolder) (new DashboardViewHolder(parent, view));
        }

        public DashboardAdapter(@NotNull ArrayList<MyDashboardContract.DashboardItem> list) {
            Intrinsics.checkParameterIsNotNull(list, "list");
            items = list;
        }
    }


    /**
     * Holds no view lookups; onBindViewHolder finds row views through itemView.
     */
    public static final class DashboardViewHolder extends RecyclerView.ViewHolder {
        final ViewGroup parent;

        DashboardViewHolder(ViewGroup parentGroup, View itemView) {
            super(itemView);
            parent = parentGroup;
        }
    }


    /**
     * Shared stateless callback for the negative button that only closes the dialog.
     */
    public static final class CancelDialogListener extends Lambda implements Function1 {
        public static final CancelDialogListener INSTANCE = new CancelDialogListener();

        public final void dismissDialog(@NotNull MaterialDialog dialog) {
            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
            dialog.dismiss();
        }

        CancelDialogListener() {
            super(1);
        }

        @Override
        public Object invoke(Object dialog) {
            dismissDialog((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code openEditProfile uses; a cancelled edit leaves the shown profile
        // unchanged.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            DebugLog.instance.log("hahahahahahahahaaha");
            // A RESULT_OK with no Intent throws here.
            if (data == null) {
                Intrinsics.throwNpe();
            }

            // The edited profile arrives under "receive" and replaces the stored one, so a later
            // edit starts from it.
            userData = data.getParcelableExtra("receive");
            // Logs email, dob, name and gender joined by " | ", writing null for each when there
            // is no profile.
            DebugLog logger = DebugLog.instance;
            StringBuilder builder = new StringBuilder();
            UserData current = userData;
            StringBuilder line = builder.append(current != null ? current.getEmail() : null).append(" | ");
            current = userData;
            line = line.append(current != null ? current.getDob() : null).append(" | ");
            current = userData;
            line = line.append(current != null ? current.getName() : null).append(" | ");
            current = userData;
            logger.log(line.append(current != null ? current.getGender() : null).toString());
            current = userData;
            // A missing "receive" extra leaves userData null and the header as it was.
            if (current != null) {
                UserData received = userData;
                if (received == null) {
                    Intrinsics.throwNpe();
                }
                displayUserData(received);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the profile Companion.newInstance stored under "mydata"; without arguments
            // userData stays null and the header is not filled.
            userData = bundle.getParcelable("mydata");
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        if (userData != null) {
            UserData user = userData;
            if (user == null) {
                Intrinsics.throwNpe();
            }
            // Works here because the fragment's root view is already set when onViewCreated runs.
            displayUserData(user);
        }


        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rv_dashboard);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_dashboard");
        // No adapter is set here; showItems attaches one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.line_devider));
        recyclerView.addItemDecoration(divider);


        // Shifts the container bounds as resetDraggableLayout does, then opens the edit screen for
        // a result.
        getCachedView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                DraggableContainter.Companion topCompanion = DraggableContainter.Companion;
                topCompanion.setTop(topCompanion.getTop() - getActivity().findViewById(vn.torletix.mobile.R.id.toolbar).getHeight());
                DraggableContainter.Companion bottomCompanion = DraggableContainter.Companion;
                bottomCompanion.setBottom(bottomCompanion.getBottom() - getActivity().findViewById(vn.torletix.mobile.R.id.toolbar).getHeight());
                openEditProfile();
            }
        });
    }

    @Override
    public void showItems(@NotNull ArrayList<MyDashboardContract.DashboardItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rv_dashboard);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_dashboard");
        // Each call replaces the adapter with a new one over the given list.
        recyclerView.setAdapter((RecyclerView.Adapter) (new DashboardAdapter(list)));
    }

    /**
     * Fills avatar, name, id and coins, then the gender icon and age; it reads views through
     * getCachedView, so it needs a live view.
     */
    public void displayUserData(@NotNull UserData userData) {
        Intrinsics.checkParameterIsNotNull(userData, "userData");
        ImageView imgAvatar = (ImageView) getCachedView(R.id.img_myprofile_avatar);
        Intrinsics.checkExpressionValueIsNotNull(imgAvatar, "img_myprofile_avatar");
        String avatar = userData.getAvatar();

        // A user with no avatar URL gets the placeholder avatar.
        ViewExtensionsKt.loadImage(imgAvatar, avatar, true, 0, R.drawable.pl_avatar, 100, 100);
        TextView userName = (TextView) getCachedView(R.id.txt_myprofile_username);
        Intrinsics.checkExpressionValueIsNotNull(userName, "txt_myprofile_username");
        userName.setText(userData.getName());
        TextView userId = (TextView) getCachedView(R.id.txt_myprofile_userid);
        Intrinsics.checkExpressionValueIsNotNull(userId, "txt_myprofile_userid");
        userId.setText(String.valueOf(userData.getId()));
        TextView userCoin = (TextView) getCachedView(R.id.txt_myprofile_coin);
        Intrinsics.checkExpressionValueIsNotNull(userCoin, "txt_myprofile_coin");
        userCoin.setText(String.valueOf(userData.getCoin()));
        // The gender icon is set only when both gender and dob are present, and a value other than
        // male or female leaves the icon unchanged; missing either hides the gender row.
        if (userData.getGender() != null && userData.getDob() != null) {
            if (Intrinsics.areEqual(userData.getGender(), "male")) {
                ImageView imgGender = (ImageView) getCachedView(R.id.img_myprofile_gender);
                imgGender.setImageResource(vn.torletix.mobile.R.drawable.ic_male);
            } else if (Intrinsics.areEqual(userData.getGender(), "female")) {
                ImageView imgGender = (ImageView) getCachedView(R.id.img_myprofile_gender);
                imgGender.setImageResource(vn.torletix.mobile.R.drawable.ic_female);
            }
        } else {
            DebugLog.instance.log("hello how are u");
            LinearLayout loGender = (LinearLayout) getCachedView(R.id.lo_myprofile_gender);
            Intrinsics.checkExpressionValueIsNotNull(loGender, "lo_myprofile_gender");
            ViewExtensionsKt.hide(loGender);
        }

        // A present dob shows the row again even after the branch above hid it for a missing
        // gender, so the age still appears.
        if (userData.getDob() != null) {
            LinearLayout loGender = (LinearLayout) getCachedView(R.id.lo_myprofile_gender);
            Intrinsics.checkExpressionValueIsNotNull(loGender, "lo_myprofile_gender");
            ViewExtensionsKt.show(loGender);
            LocalDate today = null;

            try {
                // First tries a timestamp with a T separator, milliseconds and a zone offset.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                LocalDate formatedDate = null;
                DateTime date = formatter.parseDateTime(userData.getDob());
                DateTime currentDate = new DateTime();
                if (date != null) {
                    formatedDate = date.toLocalDate();
                }

                if (currentDate != null) {
                    today = currentDate.toLocalDate();
                }

                TextView userAge = (TextView) getCachedView(R.id.txt_myprofile_age);
                Intrinsics.checkExpressionValueIsNotNull(userAge, "txt_myprofile_age");
                userAge.setText(String.valueOf(calculateAge(formatedDate, today)));
            } catch (Exception e) {
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                LocalDate formatedDate = null;
                DateTime date = formatter.parseDateTime(userData.getDob());
                DateTime currentDate = new DateTime();
                if (date != null) {
                    formatedDate = date.toLocalDate();
                }

                if (currentDate != null) {
                    today = currentDate.toLocalDate();
                }

                TextView userAge = (TextView) getCachedView(R.id.txt_myprofile_age);
                Intrinsics.checkExpressionValueIsNotNull(userAge, "txt_myprofile_age");
                userAge.setText(String.valueOf(calculateAge(formatedDate, today)));
            }
        }
    }

    public void openLikedVideos() {
        startActivity(new Intent(getActivity(), VideosLikedActivity.class));
    }

    public void openFacebookPage() {
        // Any failure, including a detached fragment or no app for the link, falls through to
        // opening the web address.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            if (getActivity() == null) {
                Intrinsics.throwNpe();
            }
            String url = getFacebookUrl(getActivity());
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/sample.page/"));
            startActivity(intent);
        }

    }

    /**
     * Any exception while building or starting the chooser shows an error toast instead.
     */
    public void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.SUBJECT", "Sample Arena");
            sendIntent.putExtra("android.intent.extra.TEXT", "\nMột ứng dụng tuyệt vời dành cho bạn\n\n https://play.google.com/store/apps/details?id=com.example.app \n");
            String titleMessage = "Chia sẻ ứng dụng Sample Arena qua:";
            startActivity(Intent.createChooser(sendIntent, titleMessage));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Có lỗi xảy ra. Vui lòng thử lại", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void sendFeedbackEmail() {
        String email = "contact@app.example";
        String subject = "Phản hồi về ứng dụng Sample Arena";
        String body = "";
        // SENDTO with a mailto URI keeps the chooser to email apps; the address is also put in
        // EXTRA_EMAIL.
        Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", email, null));
        emailIntent.putExtra("android.intent.extra.EMAIL", email);
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", body);
        String titleMessage = "Chọn ứng dụng để gửi email phản hồi: ";
        startActivity(Intent.createChooser(emailIntent, titleMessage));
    }

    public void openEditProfile() {
        Intent intent = new Intent(getActivity(), EditMyProfileActivity.class);
        intent.putExtra("user_data", userData);
        // Request code 999 ties the result to onActivityResult; the current profile, possibly
        // null, goes under "user_data".
        startActivityForResult(intent, 999);
    }

    @NotNull
    public final MyDashboardContract.DashboardPresenter getPresenter() {
        // Throws UninitializedPropertyAccessException naming presenter when it was never set.
        MyDashboardContract.DashboardPresenter current = presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return current;
    }


    @Override
    public void showError() {
        // Clearing the task leaves sign-in as the only activity, so Back cannot return to this
        // profile.
        Intent intent = new Intent(getActivity(), SignInSignUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Static entry the logout callback uses to run the private reset.
     */
    public static final void refreshLayout(MyProfileFragment fragment) {
        fragment.resetDraggableLayout();
    }

    /**
     * Returns null before the view exists. A found view is reused until clearViewCache; an id not
     * found is stored as null and searched again on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<Integer, View>();
        }

        View root;
        View cached = (View) this.viewCache.get(id);
        if (cached == null) {
            root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so a later view does not receive views from the destroyed one.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Same as Companion.newInstance.
     */
    public static MyProfileFragment newInstance(UserData userData) {
        return Companion.newInstance(userData);
    }

    /**
     * Holder of the factory; its public constructor ignores the DefaultConstructorMarker it
     * receives.
     */
    public static final class Companion {

        public final MyProfileFragment newInstance(UserData userData) {
            MyProfileFragment fragment = new MyProfileFragment();
            Bundle args = new Bundle();
            // Read back in onCreate under the same key.
            args.putParcelable("mydata", userData);
            fragment.setArguments(args);

            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
