/*
 * Gives each tab test the same setup: StandIns is started and the app's own client is built from
 * ApiModule, the token is written to the session preferences, fragment views are placed in a
 * resumed activity, and conditions are polled while the main looper runs. Tests can also edit an
 * item already loaded in a list and bind its row again to see how a screen copes with a field the
 * server leaves empty.
 */
package vn.torletix.mobile.main.category;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** For the presenter tests: the app's client against the stand-in API, its token, a started host for fragment views. */
public final class StandInHost {
    public static final String TOKEN = "Bearer " + StandIns.SEEDED_TOKEN;

    private StandInHost() {
    }

    /** As DaggerAppComponent builds it (ApiModule). */
    public static ApiService api() {
        // Calling StandIns.start() here means a test that only asks for the client still has
        // StandIns started.
        StandIns.start();
        return new ApiModule().provideApiService(RuntimeEnvironment.getApplication());
    }

    /** The app's preferences file (TorleTixApp.class.getName(); TorleTixApp is not in the build yet) holding the session. */
    public static SharedPreferences prefs() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("vn.torletix.mobile.TorleTixApp", Context.MODE_PRIVATE);
        // commit() writes before returning, so a presenter or activity created right after reads
        // the token.
        prefs.edit().putString("Authorization", TOKEN).commit();
        return prefs;
    }

    /** Adds the view (the presenters observe through it as a Fragment) to a resumed activity. */
    public static <F extends Fragment> F host(F view) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow() adds the fragment synchronously, so it is already attached to the resumed
        // activity when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(view, "view").commitNow();
        return view;
    }

    /** Sets a field of the shown item at position (a null image, say, as the server's data may have it) and binds its row again. */
    @SuppressWarnings("unchecked")
    public static View rebindWithField(RecyclerView list, int position, String field, Object value) throws Exception {
        PagedListAdapter<Object, RecyclerView.ViewHolder> adapter = (PagedListAdapter<Object, RecyclerView.ViewHolder>) list.getAdapter();
        Object item = adapter.getCurrentList().get(position);
        // getDeclaredField finds only fields declared by the item's own class, not inherited ones,
        // and setAccessible lets a private field be written.
        Field set = item.getClass().getDeclaredField(field);
        set.setAccessible(true);
        set.set(item, value);
        // The child at index position is taken as that position's row, which holds while the list
        // is laid out from its first item.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Runs the main looper (RxJava's and Paging's main thread) until done, for at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds of an idle plus a 50 ms sleep, about 20 s, and stops as soon as
        // done holds; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
