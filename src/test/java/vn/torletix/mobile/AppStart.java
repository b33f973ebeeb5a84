/*
 * Drives a full app launch under Robolectric with native graphics, so views can really be drawn
 * into a bitmap. The splash activity is set up first. Robolectric records started activities
 * instead of launching them, so the Intent the splash started is rebuilt into a real activity. The
 * main looper is then idled repeatedly, with real sleeps in between, so replies from other threads
 * reach the screen before its view tree is printed and captured.
 */
package vn.torletix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import vn.torletix.mobile.stubs.StandIns;

/**
 * The README's start command (not part of the test run): starts the stand-in servers, opens the launcher
 * activity as Android would, follows it to the screen it opens, prints what is on that screen and writes
 * target/start.png. -Dtorletix.session=seed starts with the seeded session saved, as after a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandIns.start();
        // The preferences file is named after the application class; AppStartTest writes the same
        // file before expecting the main screen.
        if (System.getProperty("torletix.session") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(TorleTixApp.class.getName(), 0).edit()
                    .putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
        }
        // setup drives the splash through create, start, resume and visible.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Null if the splash started nothing, and then next.getComponent() throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Thirty rounds of 100 ms give work on other threads about three seconds to post results,
        // and each idle runs whatever has been posted to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== on screen: " + screen.getClass().getName());
        print(root, "");
        try {
            // Clamped to at least 1x1 because createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            // A first frame starts the images' cross-fades (SystemClock stands still until the looper idles for a time).
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // This second draw captures the screen after half a second of looper time.
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: target/start.png");
        } catch (Throwable e) {
            System.out.println("== no screenshot here: " + e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with no id (View.NO_ID is -1) print no id part.
        String id = view.getId() > 0 && view.getResources() != null ? " #" + name(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
