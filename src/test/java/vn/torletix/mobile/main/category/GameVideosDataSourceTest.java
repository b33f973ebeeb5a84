/*
 * Creates the data source through GameVideosDataSourceFactory and calls
 * PageKeyedDataSource.loadInitial and loadAfter directly, capturing each callback's data and keys
 * into lists that StandInHost.await polls. The checks are on the page keys the source hands to
 * Paging: the first page comes with 0 as the key before it and 2 as the key after, and loading key
 * 2 names 3 next.
 */
package vn.torletix.mobile.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.torletix.mobile.main.category.StandInHost.await;

import androidx.paging.PageKeyedDataSource;
import androidx.paging.PageKeyedDataSource.LoadCallback;
import androidx.paging.PageKeyedDataSource.LoadInitialCallback;
import androidx.paging.PageKeyedDataSource.LoadInitialParams;
import androidx.paging.PageKeyedDataSource.LoadParams;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import vn.torletix.mobile.GameVideos;

/** Games tab paging: the page keys GameVideosDataSource (as its factory creates it) hands to Paging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameVideosDataSourceTest {

    @Test
    public void firstPageIsKeyedOneAndEachPageNamesTheNext() throws Exception {
        PageKeyedDataSource<Integer, GameVideos> source = (PageKeyedDataSource<Integer, GameVideos>)
                new GameVideosDataSourceFactory(StandInHost.api(), StandInHost.prefs(), new CompositeDisposable()).create();
        List<Object> first = new ArrayList<>();
        // Requests 15 items with placeholders enabled; the source must answer with the
        // three-argument onResult, because the five-argument form, which carries a total count,
        // fails the test.
        source.loadInitial(new LoadInitialParams<>(15, true), new LoadInitialCallback<Integer, GameVideos>() {
            @Override
            public void onResult(List<GameVideos> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                throw new AssertionError("no total count is reported");
            }

            @Override
            public void onResult(List<GameVideos> data, Integer previousPageKey, Integer nextPageKey) {
                first.add(data);
                first.add(previousPageKey);
                first.add(nextPageKey);
            }
        });
        // await idles the main looper and sleeps until the callback has recorded something, and
        // fails after about 20 s.
        await(() -> !first.isEmpty());
        assertEquals(3, ((List<?>) first.get(0)).size());   // page 1: every seeded game (server pages hold 10)
        assertEquals(0, first.get(1));
        assertEquals(2, first.get(2));

        // the next page asks for key 2 and names 3; page 2 is empty, which ends the list
        List<Object> next = new ArrayList<>();
        // Asks for key 2 with a requested size of 5; the adjacent key the source reports must be
        // 3.
        source.loadAfter(new LoadParams<>(2, 5), new LoadCallback<Integer, GameVideos>() {
            @Override
            public void onResult(List<GameVideos> data, Integer adjacentPageKey) {
                next.add(data);
                next.add(adjacentPageKey);
            }
        });
        await(() -> !next.isEmpty());
        assertTrue(((List<?>) next.get(0)).isEmpty());
        assertEquals(3, next.get(1));
    }
}
