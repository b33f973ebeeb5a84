// Stand-in for the Facebook SDK's AccessToken (the Facebook SDK is not served from Maven Central).
// Holds the token string only (the real constructor also takes app id, user id, permissions and dates).
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
