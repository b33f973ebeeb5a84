/*
 * Builds GamePresenter and VideoListPresenter directly from the API client, the session
 * preferences and a fresh CompositeDisposable, then attaches a Fragment view hosted in a resumed
 * activity. The views only record what the presenter pushes to them, and StandInHost.await idles
 * the main looper until those fields are filled. The assertions then check counts and names
 * against the seeded server data.
 */
package vn.torletix.mobile.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vn.torletix.mobile.main.category.StandInHost.await;
import static vn.torletix.mobile.main.category.StandInHost.host;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.Game;
import vn.torletix.mobile.GameVideos;

/** Games tab and videos tab: the presenters as TabPresenterModule builds them, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryPresentersTest {

    /**
     * Records both callbacks, and the games test waits until both fields are set because it
     * asserts on the top games and on the paged videos.
     */
    public static class GamesView extends Fragment implements GamesContract.View {
        PagedList<GameVideos> videos;
        ArrayList<Game> topGames;

        @Override
        public void showVideos(PagedList<GameVideos> items) {
            videos = items;
        }

        @Override
        public void showTopGames(ArrayList<Game> listGames) {
            topGames = listGames;
        }
    }

    /**
     * Keeps the last paged list of categories handed to it.
     */
    public static class CategoriesView extends Fragment implements VideoListContract.ListCallback {
        PagedList<CategoryVideos> list;

        @Override
        public void onPagedListLoaded(PagedList<CategoryVideos> list) {
            this.list = list;
        }
    }

    @Test
    public void gamesTabShowsTopGamesAndPagedGamesWithVideos() throws Exception {
        // TabPresenterModule.provideGamesPresenter
        GamesContract.Presenter presenter = new GamePresenter(StandInHost.api(), StandInHost.prefs(), new CompositeDisposable());
        GamesView view = host(new GamesView());
        // host() has already added the view to a resumed activity before the presenter is given
        // it.
        presenter.attachView(view);
        // The wait requires a non-empty list as well as a non-null one, so the counts below read a
        // loaded first page.
        await(() -> view.topGames != null && view.videos != null && !view.videos.isEmpty());

        assertEquals(3, view.topGames.size());
        assertEquals("League of Legends", view.topGames.get(0).getName());
        assertEquals(3, view.videos.size());
        GameVideos lol = view.videos.get(0);
        assertEquals("League of Legends", lol.getName());
        // Each game row carries its own videos: League of Legends has three, the first named
        // "Pentakill in the final".
        assertEquals(3, lol.getVideos().size());
        assertEquals("Pentakill in the final", lol.getVideos().get(0).getName());
    }

    @Test
    public void videosTabShowsPagedCategories() throws Exception {
        // TabPresenterModule.provideVideoListPresenter
        VideoListContract.ListPresenter presenter = new VideoListPresenter(StandInHost.api(), StandInHost.prefs(), new CompositeDisposable());
        CategoriesView view = host(new CategoriesView());
        presenter.attachView(view);
        await(() -> view.list != null && !view.list.isEmpty());

        // There are three categories in server order; Highlights carries four videos, and the last
        // one, Interviews, carries at least one.
        assertEquals(3, view.list.size());
        assertEquals("Highlights", view.list.get(0).getName());
        assertEquals(4, view.list.get(0).getVideos().size());
        assertEquals("Interviews", view.list.get(2).getName());
        assertFalse(view.list.get(2).getVideos().isEmpty());
    }
}
