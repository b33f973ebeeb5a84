// Stand-in for Play services' Status (play-services-base is not served from Maven Central).
package com.google.android.gms.common.api;

public final class Status {
    final int statusCode;
    final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
