/*
 * Checks the two "more" presenters against the server's data. Each test opens a bare activity that
 * implements both view contracts and only records what it is given. It attaches a presenter and
 * waits for a non-empty paged list. The presenters take their input from the activity's intent:
 * category_id and category_name, or a Game under "game". So the extras must be in the intent
 * before attachView.
 */
package vn.torletix.mobile.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import vn.torletix.mobile.Game;
import vn.torletix.mobile.Video;

/** The "more" screens: a category's and a game's paged videos (GET video/by-category/{id}, video/by-game/{id}). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoListsPresenterTest {
    /**
     * Keeps the last value each callback received. The fields stay null until their callback runs,
     * which the waits below rely on.
     */
    public static class ListView extends AppCompatActivity implements
            VideosByCategoryContract.VideosByCategoryView, VideosByGameContract.VideosByGameView {
        String title;
        Game game;
        PagedList<Video> videos;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // An AppCompatActivity needs an AppCompat theme set before super.onCreate, and the
            // plain Application under @Config gives none.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void showVideos(PagedList<Video> videoList) {
            videos = videoList;
        }

        @Override
        public void showCategoryName(String categoryName) {
            title = categoryName;
        }

        @Override
        public void showGame(Game game) {
            this.game = game;
        }
    }

    private static ListView open(Intent intent) {
        // Runs the lifecycle up to resumed, so the view is live before a presenter is attached to
        // it.
        return Robolectric.buildActivity(ListView.class, intent).create().start().resume().get();
    }

    @Test
    public void categoryVideos() throws Exception {
        ListView view = open(new Intent().putExtra("category_id", 1).putExtra("category_name", "Highlights"));
        new CategoryVideosPresenterImpl(OthersTestSupport.api(), OthersTestSupport.prefs(true)).attachView(view);
        // The paged list arrives asynchronously, so the test polls until a non-empty one has been
        // shown.
        OthersTestSupport.await(() -> view.videos != null && !view.videos.isEmpty());
        // The category name comes back exactly as passed in the intent extra.
        assertEquals("Highlights", view.title);
        assertFalse(view.videos.isEmpty());
    }

    @Test
    public void gameVideos() throws Exception {
        Game game = new Game(1, "LoL", "League of Legends", "", "");
        ListView view = open(new Intent().putExtra("game", game));
        new VideoListPresenterImpl(OthersTestSupport.api(), OthersTestSupport.prefs(true)).attachView(view);
        OthersTestSupport.await(() -> view.videos != null && !view.videos.isEmpty());
        assertEquals("League of Legends", view.game.getName());
        // The first video's game must be the requested game, so the list is the one for game id 1.
        assertEquals("League of Legends", view.videos.get(0).getGame().getName());
    }
}
