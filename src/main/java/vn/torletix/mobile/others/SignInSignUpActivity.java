/*
 * Runs the sign-in screen: the Facebook and Google buttons each obtain a provider access token,
 * and each path hands that token to the presenter's loginWithFacebook or loginWithGoogle together
 * with the Firebase messaging token fetched in onCreate. The messaging token arrives
 * asynchronously and is kept in fcmToken. A provider result that arrives while fcmToken is still
 * null is dropped without calling the presenter. Both provider flows return through
 * onActivityResult, which feeds every result to the Facebook callback manager and routes request
 * code 9999 to the Google handler. The presenter reports back through onLoginSuccess, onLoginError
 * and onLoginRefused, and the policy text view gets two clickable links opened in Custom Tabs.
 */
package vn.torletix.mobile.others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.R;
import vn.torletix.mobile.main.MainActivity;

/**
 * Implements the sign-in view contract; presenter must be set by inject(this) in onCreate before
 * any login callback or getPresenter call.
 */
public final class SignInSignUpActivity extends BaseActivity implements SignInContract.View {

    /**
     * Static so the Google button listener reaches it through the companion; each onCreate
     * replaces it, and it stays null until the first onCreate runs.
     */
    private static GoogleSignInClient googleSignInClient;
    public static final SignInSignUpCompanion companion = new SignInSignUpCompanion(null);

    /**
     * Throws the uninitialized-property exception instead of returning null when inject has not
     * yet set presenter; the Google background thread and the Facebook callback both reach the
     * presenter through here.
     */
    public final SignInContract.Presenter getPresenter() {
        SignInContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    /**
     * Public so injection can assign it; it is read only after the inject call in onCreate.
     */
    public SignInContract.Presenter presenter;
    /**
     * Created lazily by findViewCached; maps a view id to the view found for it.
     */
    private HashMap cachedViews;
    /**
     * Shared between registerCallback in onCreate and onActivityResult, which must forward results
     * to it for the Facebook callbacks to fire.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Null until the Firebase instance-id task in onCreate succeeds; written by that callback and
     * read by both login paths, which skip the presenter while it is null.
     */
    private String fcmToken;

    /**
     * getResult throws ApiException when the Google sign-in result is a failure or cancellation,
     * so the catch only logs and the presenter is not called; on success a new thread exchanges
     * the account for an OAuth token.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            final GoogleSignInAccount account = task.getResult(ApiException.class);
            // From here on, presenter.loginWithGoogle is invoked off the UI thread.
            new Thread() {
                @Override // java.lang.Thread
                public void run() {
                    String accessToken;
                    // getToken declares checked exceptions; as before, any failure is left uncaught on
                    // this thread.
                    try {
                        // getToken blocks on the network and may not be called on the main thread,
                        // which is why it runs inside this thread.
                        accessToken = GoogleAuthUtil.getToken(SignInSignUpActivity.this, (account == null ? null : account.getAccount()), "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    DebugLog.instance.requireObject(this, "====================== onSuccess =====================");
                    String firebaseToken = SignInSignUpActivity.getFcmToken(SignInSignUpActivity.this);
                    // With no messaging token yet, the Google result is dropped and no message is
                    // shown.
                    if (firebaseToken != null) {
                        SignInContract.Presenter presenter = SignInSignUpActivity.this.getPresenter();
                        Intrinsics.checkExpressionValueIsNotNull(accessToken, "accessToken");
                        presenter.loginWithGoogle(accessToken, firebaseToken);
                    }
                }
            }.start();
        } catch (ApiException exception) {
            exception.printStackTrace();
            final DebugLog debugLog = DebugLog.instance;
            final String statusMessage = exception.getMessage();
            // getMessage may return null, and then Intrinsics.throwNpe throws a
            // NullPointerException out of this handler instead of logging.
            if (statusMessage == null) {
                Intrinsics.throwNpe();
            }
            debugLog.logObject(this, statusMessage);
        }
    }

    /**
     * These static accessors let the anonymous listeners and the Google thread read and write the
     * private fcmToken field.
     */
    public static final void setFcmToken(SignInSignUpActivity activity, String fcmToken) {
        activity.fcmToken = fcmToken;
    }

    public static final String getFcmToken(SignInSignUpActivity activity) {
        return activity.fcmToken;
    }

    public static final GoogleSignInClient getGoogleSignInClient() {
        return googleSignInClient;
    }

    /**
     * Reached by the Google button listener to fetch the client that onCreate stored in the static
     * field.
     */
    public static final class SignInSignUpCompanion {
        private SignInSignUpCompanion() {
        }

        public SignInSignUpCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final GoogleSignInClient getSignInClient() {
            return SignInSignUpActivity.getGoogleSignInClient();
        }
    }

    /**
     * Looks each id up once and reuses the stored view after that; a null result is stored too but
     * fails the non-null check, so that id is searched again on the next call, and calls made
     * before setContentView return null.
     */
    @Override
    public View findViewCached(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        View view = (View) cachedViews.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        cachedViews.put(Integer.valueOf(id), found);
        return found;
    }

    @Override // vn.torletix.mobile.others.SignInContract.View
    public void onLoginError() {
        Toast.makeText(this, "Đăng nhập thất bại. Vui lòng kiểm tra lại kết nối mạng", Toast.LENGTH_SHORT).show();
    }

    @Override // vn.torletix.mobile.others.SignInContract.View
    public void onLoginRefused() {
        Toast.makeText(this, "Đăng nhập thất bại. Vui lòng thử lại", Toast.LENGTH_SHORT).show();
    }

    @Override // vn.torletix.mobile.others.SignInContract.View
    public void onLoginSuccess() {
        // The new task clears this activity, so Back from MainActivity does not return to the
        // sign-in screen.
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity starts as the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, which is how the LoginManager
        // callback registered in onCreate gets called; only after that is the Google request code
        // checked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the request code of the Google sign-in intent
        if (requestCode != 9999) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        Intrinsics.checkExpressionValueIsNotNull(task, "task");
        handleSignInResult(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject must run before attachView because only inject assigns presenter; in the other
        // order the check below throws the uninitialized-property exception.
        inject(this);
        setContentView(R.layout.activity_sign_in_sign_up);
        SignInContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        presenter.attachView(this);
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseInstanceId.getInstance()");
        // Runs asynchronously; fcmToken stays null until this succeeds, and because the token is
        // requested only here, a failed task leaves it null until the activity is recreated.
        instance.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public final void onComplete(Task<InstanceIdResult> task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                if (!task.isSuccessful()) {
                    DebugLog.instance.log("FirebaseInstanceId getInstanceId failed " + task.getException());
                } else {
                    InstanceIdResult result = task.getResult();
                    String firebaseToken = result != null ? result.getToken() : null;
                    SignInSignUpActivity.setFcmToken(SignInSignUpActivity.this, firebaseToken);
                    DebugLog.instance.log("FirebaseInstanceId " + firebaseToken);
                }
            }
        });
        // Registered on the shared LoginManager in each onCreate; its results arrive through
        // callbackManager from onActivityResult.
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                DebugLog.instance.requireObject(this, "====================== onCancel =====================");
            }

            @Override
            public void onError(FacebookException exception) {
                Intrinsics.checkParameterIsNotNull(exception, "exception");
                DebugLog.instance.requireObject(this, "====================== onError =====================");
                exception.printStackTrace();
                // The view's sign-in failure message (the presenter's network-error path shows it too).
                SignInSignUpActivity.this.onLoginError();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Intrinsics.checkParameterIsNotNull(loginResult, "loginResult");
                AccessToken accessToken = loginResult.getAccessToken();
                Intrinsics.checkExpressionValueIsNotNull(accessToken, "loginResult.accessToken");
                DebugLog.instance.requireObject(this, "====================== onSuccess =====================");
                String firebaseToken = SignInSignUpActivity.getFcmToken(SignInSignUpActivity.this);
                // Same rule as the Google path: with no messaging token, the presenter is not
                // called.
                if (firebaseToken != null) {
                    SignInContract.Presenter presenter = SignInSignUpActivity.this.getPresenter();
                    AccessToken currentToken = loginResult.getAccessToken();
                    Intrinsics.checkExpressionValueIsNotNull(currentToken, "loginResult.accessToken");
                    String tokenValue = currentToken.getToken();
                    Intrinsics.checkExpressionValueIsNotNull(tokenValue, "loginResult.accessToken.token");
                    presenter.loginWithFacebook(tokenValue, firebaseToken);
                }
            }
        });
        ((LinearLayout) findViewCached(R.id.btn_fb_login)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DebugLog.instance.requireObject(SignInSignUpActivity.this, "=========================>>> ONCLICK!!!!!!!!!!!!!!!");
                // Asks only for public_profile; the result comes back through onActivityResult to
                // the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(SignInSignUpActivity.this, (Collection<String>) Arrays.asList(new String[]{"public_profile"}));
            }
        });
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        // Default sign-in options plus an email request; the client is stored in the static field
        // that the Google button reads through the companion.
        googleSignInClient = GoogleSignIn.getClient((Activity) this, new GoogleSignInOptions.Builder(googleSignInOptions).requestEmail().build());
        ((LinearLayout) findViewCached(R.id.btn_google)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                GoogleSignInClient signInClient = SignInSignUpActivity.companion.getSignInClient();
                Intent intent = signInClient != null ? signInClient.getSignInIntent() : null;
                // 9999 must match the check in onActivityResult, so that the result reaches
                // handleSignInResult.
                SignInSignUpActivity.this.startActivityForResult(intent, 9999);
            }
        });
        TextView textView = (TextView) findViewCached(R.id.txt_policy);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txt_policy");
        // The span offsets 31–49 and 53–71 are character ranges into the layout's txt_policy text;
        // if that text changes length these ranges must change with it, and setSpan throws when an
        // end lies beyond the text length.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText());
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "widget");
                new CustomTabsIntent.Builder().build().launchUrl(SignInSignUpActivity.this, Uri.parse("http://media-portal.example/dieu-khoan-su-dung"));
            }

            @Override // android.text.style.CharacterStyle, android.text.style.ClickableSpan
            public void updateDrawState(TextPaint textPaint) {
                Intrinsics.checkParameterIsNotNull(textPaint, "ds");
                super.updateDrawState(textPaint);
                // Keeps the default link colour from the draw state but removes its underline.
                textPaint.setUnderlineText(false);
            }
        }, 31, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "widget");
                new CustomTabsIntent.Builder().build().launchUrl(SignInSignUpActivity.this, Uri.parse("http://media-portal.example/chinh-sach-bao-mat"));
            }

            @Override // android.text.style.CharacterStyle, android.text.style.ClickableSpan
            public void updateDrawState(TextPaint textPaint) {
                Intrinsics.checkParameterIsNotNull(textPaint, "ds");
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        }, 53, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView2 = (TextView) findViewCached(R.id.txt_policy);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "txt_policy");
        textView2.setText(spannableStringBuilder);
        TextView textView3 = (TextView) findViewCached(R.id.txt_policy);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "txt_policy");
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the links do
        // nothing.
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView4 = (TextView) findViewCached(R.id.txt_policy);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "txt_policy");
        // A tapped link gets no highlight background.
        textView4.setHighlightColor(Color.TRANSPARENT);
    }
}
