package vn.torletix.mobile.main;

import android.content.SharedPreferences;

import d.c.b.h;

import vn.torletix.mobile.App;
import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.Version;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ObjectDataResponse;
import vn.torletix.mobile.others.notification.Notifications;

public final class MainPresenter implements MainContract.Presenter {
    private UserData userData;
    private MainContract.View2 view;
    private final ApiService api;
    private final SharedPreferences sharedPreferences;
    private final c.b.b.a_2 disposable;

    @Override
    public void accept(Object o) {
        this.attachView((MainContract.View2)o);
    }

    public UserData getUserData() {
        return this.userData;
    }

    /**
     * Needs a stored Authorization value; on success it keeps the user data and saves the avatar,
     * which must be non-null.
     */
    public void loadUserData() {
        ApiService api = this.api;
        String authorization = this.getAuthorization();
        if (authorization == null) {
            h.a();
        }

        c.b.e_2<ObjectDataResponse<UserData>> request = api.getUserData(authorization).b(c.b.h.a_2.b());
        c.b.e_2<ObjectDataResponse<UserData>> observed;
        c.b.b.b_2 subscription = request != null && (observed = request.a(c.b.a.b.a_2.a())) != null ? observed.a(new c.b.d.d_2<ObjectDataResponse<UserData>>() {
            @Override
            public final void a(ObjectDataResponse<UserData> response) {
                MainPresenter.this.userData = response.getData();
                String avatar = response.getData().getAvatar();
                if (avatar == null) {
                    h.a();
                }

                MainPresenter.this.saveAvatar(avatar);
            }
        }, ProfileErrorHandler.INSTANCE) : null;
        // subscription is null only when the request or its chained call returned null.
        if (subscription != null) {
            this.disposable.a(subscription);
        }

    }

    public void loadUnreadCount() {
        // Without a stored Authorization value no request is made and the badge is left unchanged.
        String authorization = this.sharedPreferences.getString("Authorization", null);
        if (authorization != null) {
            c.b.b.b_2 subscription = this.api.getNotifications(authorization).b(c.b.h.a_2.b()).a(c.b.a.b.a_2.a()).a(new c.b.d.d_2<ObjectDataResponse<Notifications>>() {
                @Override
                public final void a(ObjectDataResponse<Notifications> response) {
                    // A null total goes through String.valueOf and shows as the text "null"; a
                    // nonzero count shows its digits, e.g. 7 gives "7".
                    Integer totalUnread = response.getData().getTotalUnread();
                    // A zero count shows an empty badge.
                    String result = totalUnread == null || totalUnread.intValue() != 0
                            ? String.valueOf(response.getData().getTotalUnread()) : "";
                    // The view is unset until attachView runs; then the result is dropped.
                    MainContract.View2 view = MainPresenter.access$getView$p(MainPresenter.this);
                    if (view != null) {
                        view.showUnreadCount(result);
                    }

                }
            }, NotificationErrorHandler.INSTANCE);
            this.disposable.a(subscription);
        }

    }

    public void checkAppVersion() {
        String authorization = this.sharedPreferences.getString("Authorization", null);
        if (authorization != null) {
            c.b.b.b_2 subscription = this.api.getVersion(authorization).b(c.b.h.a_2.b()).a(c.b.a.b.a_2.a()).a(new c.b.d.d_2<Version>() {
                @Override
                public final void a(Version version) {
                    MainContract.View2 view = MainPresenter.access$getView$p(MainPresenter.this);
                    if (view != null) {
                        // A missing data or app block leaves versionNumber null before it is
                        // unboxed for showVersionNumber.
                        Version.Data data = version.getData();
                        App app;
                        Integer versionNumber;
                        if (data != null && (app = data.getApp()) != null) {
                            versionNumber = app.getVersionNumber();
                        } else {
                            versionNumber = null;
                        }

                        if (versionNumber == null) {
                            h.a();
                        }

                        view.showVersionNumber(versionNumber);
                    }

                }
            }, VersionErrorHandler.INSTANCE);
            this.disposable.a(subscription);
        }

    }

    public void updateFcmToken(String token) {
        h.b(token, "token");
        String authorization = this.sharedPreferences.getString("Authorization", null);
        if (authorization != null) {
            // The second argument is always an empty string; only the token varies. Success only
            // logs the server message.
            c.b.b.b_2 subscription = this.api.registerNotificationToken(authorization, "", token).b(c.b.h.a_2.b()).a(c.b.a.b.a_2.a()).a(FcmTokenResponseHandler.INSTANCE, FcmErrorHandler.INSTANCE);
            this.disposable.a(subscription);
        }

    }

    public void saveAvatar(String url) {
        h.b(url, "url");
        // apply() updates memory at once and writes to disk in the background, reporting no
        // result.
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        h.a(editor, "editor");
        editor.putString("avatar", url);
        editor.apply();
    }

    public String getAuthorization() {
        // Null when no Authorization key is stored.
        return this.sharedPreferences.getString("Authorization", null);
    }

    public void attachView(MainContract.View2 view1) {
        h.b(view1, "view");
        this.view = view1;
    }

    /**
     * All three arguments are required; every subscription made here is handed to disposable.
     */
    public MainPresenter(ApiService api, SharedPreferences sharedPreferences, c.b.b.a_2 disposable) {
        h.b(api, "api");
        h.b(sharedPreferences, "sharedPreferences");
        h.b(disposable, "disposable");
        this.api = api;
        this.sharedPreferences = sharedPreferences;
        this.disposable = disposable;
    }

    public static final MainContract.View2 access$getView$p(MainPresenter presenter) {
        return presenter.view;
    }

    public static final void access$setUserData$p(MainPresenter presenter, UserData userData) {
        presenter.userData = userData;
    }

    /**
     * Like the other error handlers here, it only prints the stack trace; nothing reaches the
     * view.
     */
    static final class FcmErrorHandler<T> implements c.b.d.d_2<Throwable> {
        public static final FcmErrorHandler INSTANCE = new FcmErrorHandler<Throwable>();

        @Override
        public final void a(Throwable err) {
            err.printStackTrace();
        }
    }

    static final class FcmTokenResponseHandler<T> implements c.b.d.d_2<ObjectDataResponse<Object>> {
        public static final FcmTokenResponseHandler INSTANCE = new FcmTokenResponseHandler<ObjectDataResponse<Object>>();

        @Override
        public final void a(ObjectDataResponse<Object> response) {
            DebugLog.instance.log("Update FCM Token " + response.getMessage());
        }
    }

    static final class VersionErrorHandler<T> implements c.b.d.d_2<Throwable> {
        public static final VersionErrorHandler INSTANCE = new VersionErrorHandler<Throwable>();

        @Override
        public final void a(Throwable err) {
            err.printStackTrace();
        }
    }

    static final class NotificationErrorHandler<T> implements c.b.d.d_2<Throwable> {
        public static final NotificationErrorHandler INSTANCE = new NotificationErrorHandler<Throwable>();

        @Override
        public final void a(Throwable err) {
            err.printStackTrace();
        }
    }

    static final class ProfileErrorHandler<T> implements c.b.d.d_2<Throwable> {
        public static final ProfileErrorHandler INSTANCE = new ProfileErrorHandler<Throwable>();

        @Override
        public final void a(Throwable err) {
            err.printStackTrace();
        }
    }
}
