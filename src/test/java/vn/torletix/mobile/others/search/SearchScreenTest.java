/*
 * Walks SearchActivity through one session. Preferences are seeded with a session, two keyword
 * chips and a search history as JSON. The test checks the chips, the history, a query's results
 * and count, a result opening the player, and the empty query going back to the chips. Finally the
 * screen is torn down and a new one is built to read the saved history back. Query handling is
 * debounced and results load off the main thread, so checks poll with await, which fails after
 * about 10 s.
 */
package vn.torletix.mobile.others.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.stubs.StandIns;

/** Search through SearchActivity: chips and history, a query's results, the empty query, a result opening the player. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Test
    public void queryShowsResultsKeepsHistoryAndOpensPlayer() throws Exception {
        StandIns.start();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(TorleTixApp.class.getName(), 0);
        // clear() first, so history from other tests can't show. key_word holds the chips as id
        // and name; search_suggest holds the history.
        prefs.edit().clear().putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN)
                .putString("key_word", "[{\"id\":1,\"name\":\"final\"},{\"id\":2,\"name\":\"guide\"}]")
                .putString("search_suggest", "[\"baron\",\"ab\",\"rampage\"]").commit();

        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        RecyclerView chips = screen.findViewById(R.id.rvChips);
        await(() -> chips.getChildCount() == 2);
        // A chip shows its keyword's name with # in front.
        assertEquals("#final", ((TextView) chips.getChildAt(0).findViewById(R.id.tvContentChip)).getText().toString());
        // Only baron and rampage are listed, in stored order. The stored ab does not appear.
        assertEquals("baron rampage", history(screen));

        // a chip fills the query; the debounced query runs the search
        chips.getChildAt(0).findViewById(R.id.tvContentChip).performClick();
        SearchView searchView = screen.findViewById(R.id.searchView);
        // Tapping the chip puts its bare name, without #, into the query.
        assertEquals("final", searchView.getQuery().toString());
        // Replaces the chip's query with "the", possibly before the debounce fires for "final".
        // submit is false, so only the text listener sees the change.
        searchView.setQuery("the", false);
        TextView count = screen.findViewById(R.id.tvNumberResult);
        RecyclerView results = screen.findViewById(R.id.rvSearchResult);
        // Waits for both results to be bound and the count to be set.
        await(() -> results.getChildCount() == 2 && count.getText().length() > 0);
        // The count text is number_search_result formatted with 2 and the query.
        assertEquals(screen.getString(R.string.number_search_result, 2, "the"), count.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_search_result).getVisibility());
        assertEquals("Pentakill in the final", ((TextView) results.getChildAt(0).findViewById(R.id.tvTitleResult)).getText().toString());
        assertEquals("Five kills in the final", ((TextView) results.getChildAt(0).findViewById(R.id.tvContentResult)).getText().toString());

        // a video result opens the player on it
        results.getChildAt(0).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The first result opens the player with item id 1.
        assertEquals(1, player.getIntExtra(PlayerContract.EXTRAS.getItemIdKey(), -1));
        // a video with no image in the server's data still gets its row
        assertEquals("Pentakill in the final", ((TextView) vn.torletix.mobile.main.category.StandInHost
                .rebindWithField(results, 0, "image", null).findViewById(R.id.tvTitleResult)).getText().toString());

        // the empty query goes back to the chips and history
        searchView.setQuery("", false);
        // The empty query shows layout_search again and hides the results as INVISIBLE, not GONE.
        await(() -> screen.findViewById(R.id.layout_search).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_search_result).getVisibility());
        // The full teardown runs before a new instance reads the history back.
        controller.pause().stop().destroy();

        // the query joined the history, newest first (the chip's "final" too, if it outlived the debounce)
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The query "the" must lead. "final" appears next only if its own search ran before being
        // replaced. Then come the older entries, in order.
        assertTrue(history(again), history(again).matches("the (final )?baron rampage"));
    }

    private static String history(SearchActivity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rvSearchHistory);
        // Waits for the history rows, then joins their texts with single spaces.
        await(() -> list.getChildCount() > 0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(R.id.tvItemHistorySearch)).getText());
        }
        return text.toString();
    }

    /** Runs the main looper until done (debounce, network and paging run on other threads), for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
