/*
 * Drives the main screen from the server. Each request method reads the stored Authorization token
 * from SharedPreferences, calls ApiService on the io scheduler and handles the result on the main
 * thread. Results go to the attached view (unread count, version number), into fields and
 * preferences (user data, avatar) or only to the log (token registration). Every subscription is
 * added to the injected CompositeDisposable, so whoever owns it decides when the requests are
 * disposed. View-bound results that arrive while no view is attached are dropped, and errors are
 * only printed by the stateless handler singletons.
 */
package vn.torletix.mobile.main;

import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.App;
import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.Version;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ObjectDataResponse;
import vn.torletix.mobile.others.notification.Notifications;

public final class MainPresenter implements MainContract.Presenter {
    /**
     * Null until loadUserData's response arrives.
     */
    private UserData userData;
    private MainContract.View view;
    private final ApiService api;
    private final SharedPreferences sharedPreferences;
    private final CompositeDisposable disposable;

    @Override
    public void attachView(Object o) {
        // BasePresenter passes the view as Object, so an argument that is not a MainContract.View
        // throws ClassCastException here.
        this.attachView((MainContract.View)o);
    }

    public UserData getUserData() {
        return this.userData;
    }

    public void loadUserData() {
        ApiService api = this.api;
        String authorization = this.getAuthorization();
        // The other request methods skip the request when no token is stored; this one throws
        // instead.
        if (authorization == null) {
            Intrinsics.throwNpe();
        }

        Observable<ObjectDataResponse<UserData>> request = api.getUserData(authorization).subscribeOn(Schedulers.io());
        Observable<ObjectDataResponse<UserData>> observed;
        Disposable subscription = request != null && (observed = request.observeOn(AndroidSchedulers.mainThread())) != null ? observed.subscribe(new Consumer<ObjectDataResponse<UserData>>() {
            @Override
            public final void accept(ObjectDataResponse<UserData> response) {
                // userData is set before the avatar check, so a response whose avatar is null
                // still updates it. The exception thrown next goes to ProfileErrorHandler, since
                // RxJava routes errors thrown in the success consumer to the error consumer.
                MainPresenter.this.userData = response.getData();
                String avatar = response.getData().getAvatar();
                if (avatar == null) {
                    Intrinsics.throwNpe();
                }

                MainPresenter.this.saveAvatar(avatar);
            }
        }, ProfileErrorHandler.INSTANCE) : null;
        if (subscription != null) {
            this.disposable.add(subscription);
        }

    }

    public void loadUnreadCount() {
        // Reads the same key as getAuthorization, and with no token stored the request is not
        // made.
        String authorization = this.sharedPreferences.getString("Authorization", null);
        if (authorization != null) {
            Disposable subscription = this.api.getNotifications(authorization).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ObjectDataResponse<Notifications>>() {
                @Override
                public final void accept(ObjectDataResponse<Notifications> response) {
                    // A count of 5 shows 5, and a null count reaches String.valueOf as an object
                    // and shows the text null.
                    Integer totalUnread = response.getData().getTotalUnread();
                    // A zero count shows an empty badge.
                    String result = totalUnread == null || totalUnread.intValue() != 0
                            ? String.valueOf(response.getData().getTotalUnread()) : "";
                    MainContract.View view = MainPresenter.this.view;
                    if (view != null) {
                        view.showUnreadCount(result);
                    }

                }
            }, NotificationErrorHandler.INSTANCE);
            this.disposable.add(subscription);
        }

    }

    public void checkAppVersion() {
        String authorization = this.sharedPreferences.getString("Authorization", null);
        if (authorization != null) {
            Disposable subscription = this.api.getVersion(authorization).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Version>() {
                @Override
                public final void accept(Version version) {
                    MainContract.View view = MainPresenter.this.view;
                    if (view != null) {
                        Version.Data data = version.getData();
                        App app;
                        Integer versionNumber;
                        // If the response lacks data or app, versionNumber stays null and the
                        // check below throws. That error goes to VersionErrorHandler and the view
                        // gets nothing. The whole block is skipped when no view is attached.
                        if (data != null && (app = data.getApp()) != null) {
                            versionNumber = app.getVersionNumber();
                        } else {
                            versionNumber = null;
                        }

                        if (versionNumber == null) {
                            Intrinsics.throwNpe();
                        }

                        view.showVersionNumber(versionNumber);
                    }

                }
            }, VersionErrorHandler.INSTANCE);
            this.disposable.add(subscription);
        }

    }

    public void updateFcmToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        String authorization = this.sharedPreferences.getString("Authorization", null);
        if (authorization != null) {
            // On success only the server's message is logged; nothing is stored.
            Disposable subscription = this.api.registerNotificationToken(authorization, "", token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(FcmTokenResponseHandler.INSTANCE, FcmErrorHandler.INSTANCE);
            this.disposable.add(subscription);
        }

    }

    /**
     * apply writes to disk in the background and returns at once, while reads from this
     * SharedPreferences see the new value straight away.
     */
    public void saveAvatar(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putString("avatar", url);
        editor.apply();
    }

    /**
     * Returns null when no token is stored. The other request methods read the key directly, and
     * only loadUserData goes through here.
     */
    public String getAuthorization() {
        return this.sharedPreferences.getString("Authorization", null);
    }

    public void attachView(MainContract.View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    /**
     * The CompositeDisposable comes from the caller and is never cleared here, so disposing
     * pending requests is the caller's job.
     */
    public MainPresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        this.api = api;
        this.sharedPreferences = sharedPreferences;
        this.disposable = disposable;
    }

    /**
     * Each error handler is a stateless singleton that only prints the stack trace; this one
     * serves updateFcmToken.
     */
    static final class FcmErrorHandler<T> implements Consumer<Throwable> {
        public static final FcmErrorHandler INSTANCE = new FcmErrorHandler<Throwable>();

        @Override
        public final void accept(Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Handles a successful updateFcmToken response.
     */
    static final class FcmTokenResponseHandler<T> implements Consumer<ObjectDataResponse<Object>> {
        public static final FcmTokenResponseHandler INSTANCE = new FcmTokenResponseHandler<ObjectDataResponse<Object>>();

        @Override
        public final void accept(ObjectDataResponse<Object> response) {
            DebugLog.instance.log("Update FCM Token " + response.getMessage());
        }
    }

    /**
     * Serves checkAppVersion, including the exception thrown when the version number is missing.
     */
    static final class VersionErrorHandler<T> implements Consumer<Throwable> {
        public static final VersionErrorHandler INSTANCE = new VersionErrorHandler<Throwable>();

        @Override
        public final void accept(Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Serves loadUnreadCount.
     */
    static final class NotificationErrorHandler<T> implements Consumer<Throwable> {
        public static final NotificationErrorHandler INSTANCE = new NotificationErrorHandler<Throwable>();

        @Override
        public final void accept(Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Serves loadUserData, including exceptions thrown inside its success consumer.
     */
    static final class ProfileErrorHandler<T> implements Consumer<Throwable> {
        public static final ProfileErrorHandler INSTANCE = new ProfileErrorHandler<Throwable>();

        @Override
        public final void accept(Throwable err) {
            err.printStackTrace();
        }
    }
}
