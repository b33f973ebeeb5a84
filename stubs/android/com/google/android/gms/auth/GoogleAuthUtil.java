// Stand-in for Play services' GoogleAuthUtil (play-services-auth is not served from Maven Central):
// every account gets the token "google-test-token".
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // Ignores account and scope and never throws, unlike Play services.
        return "google-test-token";
    }
}
