/*
 * Adapts AppModule.provideSharedPreferences to Dagger's Factory interface. Each get here calls the
 * module again, and the component's DoubleCheck wrapper limits that to the first request.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {

    private final AppModule appModule;

    public SharedPreferencesFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences();
    }

    public SharedPreferences provideSharedPreferences() {
        // Throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(appModule.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(AppModule module) {
        return new SharedPreferencesFactory(module);
    }
}
