// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth is not served from Maven Central).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
