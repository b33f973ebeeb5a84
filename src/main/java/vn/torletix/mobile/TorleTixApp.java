/*
 * The application class. On startup it builds the Dagger app component, sets up the Facebook SDK
 * and app event logging, and installs an emoji provider. The component is kept in a static field
 * that the companion reads. That field stays null until onCreate has run initComponent.
 */
package vn.torletix.mobile;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import vn.torletix.mobile.di.ActivityComponent;
import vn.torletix.mobile.di.AppComponent;
import vn.torletix.mobile.di.AppModule;
import vn.torletix.mobile.di.DaggerAppComponent;

public final class TorleTixApp extends androidx.multidex.MultiDexApplication {
    private static AppComponent component;
    public static final TorleTixApp.TorleTixAppCompanion Companion = new TorleTixApp.TorleTixAppCompanion((kotlin.jvm.internal.DefaultConstructorMarker) null);

    public TorleTixApp() {
        // Runs in the constructor, before onCreate, so vector drawables from resources are enabled
        // before any activity starts.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final AppComponent getComponent() {
        return component;
    }

    private final void initComponent() {
        // AppModule gets this application instance, so objects provided from it are tied to the
        // app's lifetime.
        component = DaggerAppComponent.builder().appModule(new AppModule(this)).build();

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.initComponent();
        // Installed after initComponent, once the component and Facebook setup are done.
        EmojiManager.install(new IosEmojiProvider());
    }

    public static final class TorleTixAppCompanion {
        private TorleTixAppCompanion() {
        }

        public TorleTixAppCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final AppComponent getComponent() {
            return TorleTixApp.getComponent();
        }

        public final ActivityComponent getActivityComponent() {
            // Dereferences the static component, so calling this before the application's onCreate
            // throws a NullPointerException.
            return TorleTixApp.getComponent().getActivityComponent();
        }
    }
}
