// Stand-in for the Facebook SDK's LoginManager (the Facebook SDK is not served from Maven Central).
// As in the SDK, login starts com.facebook.FacebookActivity for result with request code 0xface (64206),
// and the result comes back through CallbackManager.onActivityResult: RESULT_OK delivers onSuccess with
// the access token "fb-test-token" (or the result data's "access_token" extra, when a test gives one), any
// other result code onCancel. No FacebookActivity exists: under
// Robolectric the test hands the result back (ShadowActivity.receiveResult).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                String token = data != null && data.hasExtra("access_token") ? data.getStringExtra("access_token") : "fb-test-token";
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else {
                // The SDK can also report a failed login through onError; this stub never calls
                // it.
                callback.onCancel();
            }
            return true;
        });
    }

    /**
     * The permissions go unused in this stub, whereas the SDK sends them with the login request.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity"), LOGIN_REQUEST_CODE);
    }

    /**
     * Empty in this stub; the SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }
}
