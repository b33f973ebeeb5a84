/*
 * api() calls StandIns.start() before building the client, so a test that calls it first needs no
 * other setup. prefs(signedIn) wipes the preferences and optionally stores the seeded session, and
 * await polls a condition while draining the main looper.
 */
package vn.torletix.mobile.others;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Shared by the others/ presenter tests: the app's client and prefs, and a wait that runs the main looper. */
final class OthersTestSupport {
    private OthersTestSupport() {
    }

    static ApiService api() {
        StandIns.start();
        return new ApiModule().provideApiService(RuntimeEnvironment.getApplication());
    }

    /** The app's SharedPreferences file (di/AppModule), signed in with the seeded session or not at all. */
    static SharedPreferences prefs(boolean signedIn) {
        // The literal name equals TorleTixApp's class name, which the other tests use for the same
        // file.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("vn.torletix.mobile.TorleTixApp", Context.MODE_PRIVATE);
        // Clearing first means nothing from an earlier test survives, including a stored session
        // when signedIn is false.
        prefs.edit().clear().commit();
        if (signedIn) {
            prefs.edit().putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
        }
        return prefs;
    }

    /** Runs the main looper until the condition holds (network and paging work on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms (about 10 s) with no assertion; callers assert afterwards, and
        // the last idle runs anything posted during the final sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
