/*
 * Opens MainActivity with the token saved, switches tabs through the bottom bar and reads what the
 * RecyclerViews hold, both as adapter data and as bound rows. Clicks are checked against the
 * application shadow's queue of started intents, and the screens they start are built from those
 * intents and waited on until their grid has rows. The videos test also forces a pull-to-refresh
 * and the games test follows the top-games strip. Both end by blanking a video's image and binding
 * its cell again.
 */
package vn.torletix.mobile.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static vn.torletix.mobile.main.category.StandInHost.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.Game;
import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.R;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.others.VideosByCategoryActivity;
import vn.torletix.mobile.others.VideosByGameActivity;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;

/**
 * Videos tab and games tab as a signed-in user meets them (TorleTixApp's graph, the stand-in API):
 * each screen's list and each "open" route (a category, a game, a video).
 */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {
    private MainActivity main;

    @Before
    public void openMain() {
        // Both helpers run before the activity is built, so StandIns is started and the token
        // saved before the activity's first requests.
        StandInHost.api();
        StandInHost.prefs();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selects a bottom tab, then waits until the given list exists and has at least one laid-out
     * row; the lookup sits inside the lambda because the tab's fragment may not be in place on the
     * first check.
     */
    private RecyclerView tab(int item, int list) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        await(() -> main.findViewById(list) != null && ((RecyclerView) main.findViewById(list)).getChildCount() > 0);
        return main.findViewById(list);
    }

    /**
     * Walks the adapter's current PagedList rather than the laid-out rows; the casts take the
     * adapter to be a PagedListAdapter.
     */
    private static <T> List<String> names(RecyclerView list, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        for (T item : (PagedList<T>) ((PagedListAdapter<T, ?>) list.getAdapter()).getCurrentList()) {
            names.add(name.apply(item));
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks, then returns the screen that the click started (checked) with its extras. */
    private static Intent opened(View view, Class<?> screen) {
        view.performClick();
        // Takes the next intent off the application's queue of started activities and fails unless
        // it targets the expected screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertOpensVideo(View cell, int videoId) {
        // A video opens the player with its id and item type 1; both extras default to 0 here, so
        // a missing extra fails.
        Intent player = opened(cell, PlayerActivity.class);
        assertEquals(videoId, player.getIntExtra(PlayerContract.EXTRAS.getItemIdKey(), 0));
        assertEquals(1, player.getIntExtra(PlayerContract.EXTRAS.getItemTypeKey(), 0));
    }

    private static <A extends Activity> A start(Class<A> screen, Intent intent, int grid) throws Exception {
        // Waits for the first bound row of the grid, which must then use a two-column
        // GridLayoutManager.
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        await(() -> ((RecyclerView) activity.findViewById(grid)).getChildCount() > 0);
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) activity.findViewById(grid)).getLayoutManager()).getSpanCount());
        return activity;
    }

    @Test
    public void videosTabListsCategoriesRefreshesAndOpensACategoryAndVideos() throws Exception {
        RecyclerView categories = tab(R.id.navigation_videos, R.id.list_video_categories);
        assertEquals(Arrays.asList("Highlights", "Tutorials", "Interviews"), names(categories, (CategoryVideos c) -> c.getName()));
        View highlights = categories.getChildAt(0);
        assertEquals("Highlights", text(highlights, R.id.txt_videocategory_name));
        RecyclerView strip = highlights.findViewById(R.id.list_videos_bycategory);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("Pentakill in the final", text(strip.getChildAt(0), R.id.txt_gamevideo_title));
        // The second cell of the Highlights strip opens video id 2.
        assertOpensVideo(strip.getChildAt(1), 2);

        // pull to refresh: a new page list from page 1, and the spinner stops
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) categories.getParent();
        Object before = ((PagedListAdapter<?, ?>) categories.getAdapter()).getCurrentList();
        swipe.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener field is read through reflection and its onRefresh is called directly,
        // as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
        // The refresh must install a new PagedList instance that still holds the three categories.
        assertNotSame(before, ((PagedListAdapter<?, ?>) categories.getAdapter()).getCurrentList());
        assertEquals(3, categories.getAdapter().getItemCount());

        // "more" on Tutorials: its screen, titled with its name, a two-column grid of its videos
        Intent more = opened(categories.getChildAt(1).findViewById(R.id.btn_videocategory_more), VideosByCategoryActivity.class);
        // Tutorials, the second row, passes id 2 in "category_id".
        assertEquals(2, more.getIntExtra("category_id", 0));
        VideosByCategoryActivity screen = start(VideosByCategoryActivity.class, more, R.id.list_videosbycategory_video);
        assertEquals("Tutorials", screen.getSupportActionBar().getTitle());
        RecyclerView grid = screen.findViewById(R.id.list_videosbycategory_video);
        assertEquals(Arrays.asList("Jungle paths for beginners", "Warding guide"), names(grid, (Video v) -> v.getName()));
        assertEquals("Warding guide", text(grid.getChildAt(1), R.id.txt_videogrid_title));
        // The second grid cell, "Warding guide", opens video id 5.
        assertOpensVideo(grid.getChildAt(1), 5);
        // a video with no image in the server's data still gets its cell
        assertEquals(names(grid, (Video v) -> v.getName()).get(0), text(StandInHost.rebindWithField(grid, 0, "image", null), R.id.txt_videogrid_title));
    }

    @Test
    public void gamesTabListsTopAndPagedGamesAndOpensAGameAndVideos() throws Exception {
        RecyclerView rows = tab(R.id.navigation_games, R.id.list_game_videos);
        RecyclerView top = main.findViewById(R.id.list_top_games);
        // The top-games strip fills separately from the paged rows, so it gets its own wait for
        // three cells.
        await(() -> top.getChildCount() == 3);
        assertEquals("Dota 2", text(top.getChildAt(1), R.id.tv_game_name));
        assertEquals(Arrays.asList("League of Legends", "Dota 2", "PUBG"), names(rows, (GameVideos g) -> g.getName()));
        View lol = rows.getChildAt(0);
        assertEquals("League of Legends", text(lol, R.id.txt_game_name));
        RecyclerView strip = lol.findViewById(R.id.list_videos_bygame);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertOpensVideo(strip.getChildAt(0), 1);

        // a top game opens that game's screen
        Game dota = opened(top.getChildAt(1), VideosByGameActivity.class).getParcelableExtra("game");
        // The second top game, Dota 2, is passed as the Parcelable "game" extra with id 2.
        assertEquals(2, dota.getId());

        // "more" on a row: the game's header and a two-column grid of its videos
        Intent more = opened(lol.findViewById(R.id.btn_gamevideos_more), VideosByGameActivity.class);
        VideosByGameActivity screen = start(VideosByGameActivity.class, more, R.id.list_videosbygame_video);
        // The game screen's header shows the short name and the full name.
        assertEquals("LOL", ((TextView) screen.findViewById(R.id.txt_videosbygame_shortname)).getText().toString());
        assertEquals("League of Legends", ((TextView) screen.findViewById(R.id.txt_videosbygame_fullname)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.list_videosbygame_video);
        assertEquals(Arrays.asList("Pentakill in the final", "Baron steal", "Jungle paths for beginners"), names(grid, (Video v) -> v.getName()));
        assertFalse(text(grid.getChildAt(2), R.id.txt_videogrid_title).isEmpty());
        // The third cell must show a title and open video id 3.
        assertOpensVideo(grid.getChildAt(2), 3);
        // a video with no image in the server's data still gets its cell
        assertEquals(names(grid, (Video v) -> v.getName()).get(0), text(StandInHost.rebindWithField(grid, 0, "image", null), R.id.txt_videogrid_title));
    }
}
