// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not served from Maven Central).
// There is no sign-in screen: the sign-in intent carries the signed-in account's email itself, so handing
// that intent back as the activity result data yields the account (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName())
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "test@example.com");
    }

    public Task<Void> signOut() {
        // Nothing is signed out here; Play services clears the app's signed-in account.
        return Tasks.forResult(null);
    }
}
