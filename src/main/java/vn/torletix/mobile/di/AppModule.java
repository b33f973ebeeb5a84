package vn.torletix.mobile.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import vn.torletix.mobile.TorleTixApp;

/**
 * Holds the Application for the app-wide graph and opens the preferences file every presenter
 * reads.
 */
public final class AppModule {
    private final Application application;

    public AppModule(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;
    }

    public final Application getApplication() {
        return application;
    }

    public final SharedPreferences provideSharedPreferences() {
        // The file is named after the app class, here "vn.torletix.mobile.TorleTixApp". Renaming or
        // moving that class opens a different, empty file.
        SharedPreferences prefs = application.getSharedPreferences(TorleTixApp.class.getName(), Context.MODE_PRIVATE);
        // Throws if the platform returns null.
        Intrinsics.checkExpressionValueIsNotNull(prefs, "application.getSharedPre…me, Context.MODE_PRIVATE)");
        return prefs;
    }
}
