// Stand-in for Play services' GoogleAuthException (play-services-auth is not served from Maven Central).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
