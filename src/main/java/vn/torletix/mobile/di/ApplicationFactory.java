/*
 * Adapts AppModule to Dagger's Factory interface so the module's Application can be wrapped in
 * DoubleCheck by DaggerAppComponent.
 */
package vn.torletix.mobile.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {

    private final AppModule appModule;

    public ApplicationFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public Application provideApplication() {
        // Preconditions.checkNotNull throws NullPointerException with this message if the module
        // returns null.
        return Preconditions.checkNotNull(appModule.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(AppModule module) {
        return new ApplicationFactory(module);
    }
}
