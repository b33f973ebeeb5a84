/*
 * Performs social sign-in against the API and reports the outcome to an attached sign-in view.
 * Both login methods send the request on the io scheduler and deliver the result on the Android
 * main thread. The result goes through FunctionConsumer wrappers around local function-reference
 * classes into handleLoginResult or handleLoginError. A successful response has its access token
 * stored in shared preferences as a bearer value before the view is told. Every subscription is
 * added to one CompositeDisposable owned by the presenter.
 */
package vn.torletix.mobile.others;

import android.content.SharedPreferences;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ObjectDataResponse;

public final class LoginPresenter implements SignInContract.Presenter {
    /**
     * Receives the authorization value written by saveAccessToken.
     */
    private final SharedPreferences sharedPreferences;
    private final ApiService api;
    /**
     * Collects every login subscription so they can be disposed together; it is created once in
     * the constructor.
     */
    private final CompositeDisposable disposables;

    /**
     * Null until attachView is called. Every handler checks it, so a missing view only skips
     * notification, and results still get processed.
     */
    private SignInContract.View view;

    public LoginPresenter(SharedPreferences sharedPreferences, ApiService api) {
        this.sharedPreferences = sharedPreferences;
        this.api = api;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Runs on the main thread for any failed request, such as a network error, and tells the view
     * that the login failed.
     */
    private final void handleLoginError(Throwable error) {
        error.printStackTrace();
        SignInContract.View view = this.view;
        if (view != null) {
            view.onLoginError();
        }
    }

    private final void handleLoginResult(ObjectDataResponse<LoginInfo> response) {
        // A response with no data means the server answered but refused the login. This is
        // reported separately from a transport error.
        if (response.getData() == null) {
            SignInContract.View view = this.view;
            if (view != null) {
                view.onLoginRefused();
            }
        } else {
            // The token is saved before onLoginSuccess, so the view can already read the stored
            // header when it reacts.
            saveAccessToken(response.getData().getToken().getAccessToken());
            SignInContract.View view = this.view;
            if (view != null) {
                view.onLoginSuccess();
            }
        }
    }

    // Static entry points used by the method references below.
    public static final void handleLoginError(LoginPresenter presenter, Throwable error) {
        // The reference classes pass their stored receiver here, cast back to LoginPresenter.
        presenter.handleLoginError(error);
    }

    public static final void handleLoginResult(LoginPresenter presenter, ObjectDataResponse response) {
        presenter.handleLoginResult(response);
    }

    @Override
    public void loginWithFacebook(String token, String deviceToken) {
        ApiService api = this.api;
        Single<ObjectDataResponse<LoginInfo>> request;
        Single<ObjectDataResponse<LoginInfo>> observing;
        Single<ObjectDataResponse<LoginInfo>> subscribing;
        Disposable disposable;
        // Any null along this chain leaves disposable null and skips the subscription, so a null
        // api makes the call do nothing and the view is never notified. observeOn puts result
        // delivery on the main thread, while subscribeOn moves the request itself to the io
        // scheduler regardless of order.
        if (api != null && (request = api.loginWithFacebook(token, deviceToken)) != null
                && (observing = request.observeOn(AndroidSchedulers.mainThread())) != null
                && (subscribing = observing.subscribeOn(Schedulers.io())) != null) {
            // Function object of arity one whose receiver is this presenter. invoke forwards a
            // response to handleLoginResult and returns Unit to satisfy Function1.
            final class LoginResultReference extends FunctionReference implements Function1 {
                LoginResultReference(LoginPresenter presenter) {
                    super(1, presenter);
                }

                /**
                 * Entry point used by FunctionConsumer. It casts the untyped value and returns
                 * Unit because Function1 must return an object.
                 */
                @Override
                public Object invoke(Object p1) {
                    invoke((ObjectDataResponse) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(ObjectDataResponse<LoginInfo> p1) {
                    LoginPresenter.handleLoginResult((LoginPresenter) this.receiver, p1);
                }

                /**
                 * Owner, name and signature only describe the referenced method for Kotlin
                 * reflection; the shown invoke path never reads them.
                 */
                @Override
                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(LoginPresenter.class);
                }

                @Override
                public final String getName() {
                    return "handleLoginResult";
                }

                @Override
                public final String getSignature() {
                    return "handleLoginResult(Lvn/torletix/mobile/network/ObjectDataResponse;)V";
                }
            }
            // Same shape as the result reference, but it forwards each Throwable to
            // handleLoginError.
            final class LoginErrorReference extends FunctionReference implements Function1 {
                LoginErrorReference(LoginPresenter presenter) {
                    super(1, presenter);
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((Throwable) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(Throwable p1) {
                    LoginPresenter.handleLoginError((LoginPresenter) this.receiver, p1);
                }

                @Override
                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(LoginPresenter.class);
                }

                @Override
                public final String getName() {
                    return "handleLoginError";
                }

                @Override
                public final String getSignature() {
                    return "handleLoginError(Ljava/lang/Throwable;)V";
                }
            }
            // The first consumer receives the success value and the second receives any error.
            disposable = subscribing.subscribe(new FunctionConsumer(new LoginResultReference(this)),
                    new FunctionConsumer(new LoginErrorReference(this)));
        } else {
            disposable = null;
        }

        // Only a real subscription is tracked; the null branch above adds nothing.
        if (disposable != null) {
            CompositeDisposable disposables = this.disposables;
            if (disposables != null) {
                disposables.add(disposable);
            }
        }

    }

    @Override
    public void attachView(SignInContract.View view) {
        this.view = view;
    }

    /**
     * Stores the value under the key Authorization with a Bearer prefix; for example, token abc
     * becomes Bearer abc. apply writes asynchronously, and the method returns true
     * unconditionally.
     */
    public boolean saveAccessToken(String accessToken) {
        DebugLog.instance.requireObject(this, "saveAccessToken");
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("Authorization", "Bearer " + accessToken);
        editor.apply();
        return true;
    }

    @Override
    public void loginWithGoogle(String token, String deviceToken) {
        ApiService api = this.api;
        Single<ObjectDataResponse<LoginInfo>> request;
        Single<ObjectDataResponse<LoginInfo>> observing;
        Single<ObjectDataResponse<LoginInfo>> subscribing;
        Disposable disposable;
        // Mirrors loginWithFacebook except for the API endpoint, so a change to one flow usually
        // needs the same change here.
        if (api != null && (request = api.loginWithGoogle(token, deviceToken)) != null
                && (observing = request.observeOn(AndroidSchedulers.mainThread())) != null
                && (subscribing = observing.subscribeOn(Schedulers.io())) != null) {
            final class LoginResultReference extends FunctionReference implements Function1 {
                LoginResultReference(LoginPresenter presenter) {
                    super(1, presenter);
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((ObjectDataResponse) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(ObjectDataResponse<LoginInfo> p1) {
                    LoginPresenter.handleLoginResult((LoginPresenter) this.receiver, p1);
                }

                @Override
                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(LoginPresenter.class);
                }

                @Override
                public final String getName() {
                    return "handleLoginResult";
                }

                @Override
                public final String getSignature() {
                    return "handleLoginResult(Lvn/torletix/mobile/network/ObjectDataResponse;)V";
                }
            }
            final class LoginErrorReference extends FunctionReference implements Function1 {
                LoginErrorReference(LoginPresenter presenter) {
                    super(1, presenter);
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((Throwable) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(Throwable p1) {
                    LoginPresenter.handleLoginError((LoginPresenter) this.receiver, p1);
                }

                @Override
                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(LoginPresenter.class);
                }

                @Override
                public final String getName() {
                    return "handleLoginError";
                }

                @Override
                public final String getSignature() {
                    return "handleLoginError(Ljava/lang/Throwable;)V";
                }
            }
            // Results and errors reach the same handlers as the Facebook flow.
            disposable = subscribing.subscribe(new FunctionConsumer(new LoginResultReference(this)),
                    new FunctionConsumer(new LoginErrorReference(this)));
        } else {
            disposable = null;
        }

        if (disposable != null) {
            CompositeDisposable disposables = this.disposables;
            if (disposables != null) {
                disposables.add(disposable);
            }
        }

    }
}
