// Stand-in for Play services' UserRecoverableAuthException (play-services-auth is not served from Maven Central).
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    public UserRecoverableAuthException(String message, Intent intent) {
        // The intent is dropped here; Play services keeps it for getIntent().
        super(message);
    }
}
