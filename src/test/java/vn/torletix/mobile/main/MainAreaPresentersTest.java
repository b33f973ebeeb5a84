/*
 * Runs the main shell, home and liked-videos presenters against the StandIns servers with all
 * RxJava scheduling made synchronous, so each presenter call has updated its test view by the time
 * it returns. The views are anonymous classes that record what they are shown into lists the
 * assertions read. A session token is written to a private test preferences file before each test,
 * and the scheduler hooks are reset afterwards so later tests get real threads.
 */
package vn.torletix.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import vn.torletix.mobile.Game;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.main.tabhome.HomeContent;
import vn.torletix.mobile.main.tabhome.HomeContract;
import vn.torletix.mobile.main.tabhome.HomePresenter;
import vn.torletix.mobile.main.tabmyprofile.videolike.LikedVideosPresenterImpl;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosDataSourceFactory;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedContract;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Main shell, home and liked videos: the presenters against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainAreaPresentersTest {
    private ApiService api;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startStandIns() {
        // Started once for the class; each test's API client talks to them.
        StandIns.start();
    }

    @Before
    public void setUp() {
        // Requests run inline, so each callback has arrived when the call returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Both hooks are needed: the io scheduler serves subscribeOn and the main-thread scheduler
        // serves observeOn.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        api = new ApiModule().provideApiService(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
        // commit writes synchronously, so the token is readable as soon as a presenter runs.
        prefs.edit().putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
    }

    @After
    public void tearDown() {
        // Resets both hooks so later test classes get the normal schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void mainShellLoadsUserBadgeAndVersion() {
        List<Object> shown = new ArrayList<>();
        MainPresenter presenter = new MainPresenter(api, prefs, new CompositeDisposable());
        presenter.attachView(new MainContract.View() {
            @Override public void showUnreadCount(String count) { shown.add(count); }
            @Override public void showVersionNumber(int versionNumber) { shown.add(versionNumber); }
        });
        presenter.loadUserData();
        presenter.loadUnreadCount();
        presenter.checkAppVersion();
        // The expected name comes from a direct blocking call with the same token, so the test
        // does not hard-code a user.
        assertEquals(api.getUserData("Bearer " + StandIns.SEEDED_TOKEN).blockingFirst().getData().getName(), presenter.getUserData().getName());
        // Requires loadUserData to store the avatar under "avatar" in preferences.
        assertEquals(presenter.getUserData().getAvatar(), prefs.getString("avatar", null));
        // The entries in shown follow the call order only because scheduling is synchronous. The
        // first entry is the unread count, where \\d* accepts digits or an empty string, and the
        // second is the value given to showVersionNumber.
        assertTrue(((String) shown.get(0)).matches("\\d*"));
        assertEquals(15, shown.get(1));
    }

    @Test
    public void homeShowsContentAndExpiredSessionSignsOut() {
        List<HomeContent> contents = new ArrayList<>();
        List<String> expired = new ArrayList<>();
        HomeContract.View view = new HomeContract.View() {
            @Override public void showSessionExpired() { expired.add("401"); }
            @Override public void showContent(HomeContent content) { contents.add(content); }
        };
        // attachView alone loads the home content; no separate load call is made.
        new HomePresenter(api, prefs, new CompositeDisposable()).attachView(view);
        assertEquals(3, contents.get(0).getGames().size());
        assertEquals(3, contents.get(0).getBanners().size());
        assertFalse(contents.get(0).getCategories().isEmpty());

        // An unknown token makes the next attach report an expired session instead of content.
        prefs.edit().putString("Authorization", "Bearer not-a-session").commit();
        new HomePresenter(api, prefs, new CompositeDisposable()).attachView(view);
        // Exactly one expiry callback is expected, and the stored token must be removed.
        assertEquals(1, expired.size());
        assertNull(prefs.getString("Authorization", null));
    }

    @Test
    public void likedVideosListGamesThenPagesOfAGame() {
        List<Game> games = new ArrayList<>();
        LikedVideosPresenterImpl presenter = new LikedVideosPresenterImpl(api, prefs, new CompositeDisposable());
        presenter.attachView(new VideosLikedContract.View() {
            @Override public void showGames(@NonNull ArrayList<Game> list) { games.addAll(list); }
            @Override public void showVideos(@NonNull PagedList<Video> videos) { }
        });
        // Requires showGames to receive at least one game, because the first game's id feeds the
        // paging check below.
        presenter.loadLikedVideos();
        assertFalse(games.isEmpty());

        List<Video> firstPage = new ArrayList<>();
        // The factory is used directly and its create() result cast, so the first page loads
        // without any PagedList or LiveData.
        PageKeyedDataSource<Integer, Video> source = (PageKeyedDataSource<Integer, Video>) new VideosDataSourceFactory(
                api, prefs.getString("Authorization", null), games.get(0).getId(), new CompositeDisposable()).create();
        // Requests 10 items with placeholders off. Only the overload without position and total
        // records data, so a non-empty firstPage shows the source answered through that form.
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(10, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Video>() {
                    @Override public void onResult(@NonNull List<Video> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) { }
                    @Override public void onResult(@NonNull List<Video> data, Integer previousPageKey, Integer nextPageKey) { firstPage.addAll(data); }
                });
        assertFalse(firstPage.isEmpty());
    }
}
