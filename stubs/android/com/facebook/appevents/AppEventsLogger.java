// Stand-in for the Facebook SDK's AppEventsLogger (the Facebook SDK is not served from Maven Central).
// Logs nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
