// Stand-in for the Facebook SDK's FacebookSdk (the Facebook SDK is not served from Maven Central). Does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
