// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not served from Maven Central).
// Result data holding the sign-in intent's email extra gives that account; no data (or none of it) fails
// with ApiException "12501: " (sign-in cancelled), as Play services does when the user backs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_EMAIL = "email";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data != null ? data.getStringExtra(EXTRA_EMAIL) : null;
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(12501, null)));
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}
