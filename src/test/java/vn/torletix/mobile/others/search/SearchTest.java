package vn.torletix.mobile.others.search;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import androidx.paging.PagedList;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Search: the result count (POST search) and the paged videos (POST search/video) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchTest {

    @After
    public void tearDown() {
        // Clears the trampoline handlers installed in the test; without this, every later test in
        // the same JVM would keep running its io and main work inline.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void countThenPagedVideos() {
        StandIns.start();
        // With both handlers set, work the presenter schedules on the io or Android main scheduler
        // runs on the calling thread, so showResultCount has already fired when loadResultCount
        // returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        String token = "Bearer " + StandIns.SEEDED_TOKEN;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mns", 0);
        // commit() writes synchronously, so the token is stored before the ApiService and
        // presenter exist.
        prefs.edit().putString("Authorization", token).commit();
        ApiService api = new ApiModule().provideApiService(RuntimeEnvironment.getApplication());

        List<String> counts = new ArrayList<>();
        SearchResultPresenter presenter = new SearchResultPresenter(api, prefs, new CompositeDisposable());
        presenter.attachView(new SearchResultContract.View() {
            public <T> void showResults(PagedList<T> results, String query) { }
            // Joining count and query into one string lets a single assert check both, e.g. 2 and
            // "the" give "2 the".
            public void showResultCount(int count, String query) { counts.add(count + " " + query); }
        });
        presenter.loadResultCount("the");
        assertEquals("2 the", counts.get(0));

        // Page size 10 holds both results. With both executors set to Runnable::run, the initial
        // load completes inside build(), so size() is final on the next line.
        PagedList<Video> videos = new PagedList.Builder<>(
                new SearchDataSourceFactory(api, token, "the", new CompositeDisposable()).create(), 10)
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        assertEquals(2, videos.size());
        assertEquals("Pentakill in the final", videos.get(0).getName());
    }
}
