// Stand-in for Play services' ApiException (play-services-base is not served from Maven Central).
// The message is "<status code>: <status message>", as in Play services.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
    }
}
