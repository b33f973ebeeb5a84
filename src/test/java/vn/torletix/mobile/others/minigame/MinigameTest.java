/*
 * Tests the bets presenters without drawing any screen. Setup swaps both RxJava's io scheduler and
 * Android's main scheduler for trampoline. Every request and its callback therefore run
 * synchronously on the test thread, and results are there as soon as a call returns. The first
 * test collects games through a lambda view, then builds a PagedList over the match data source
 * with direct executors. The second attaches the match presenter to a small Activity that records
 * what it is shown, then places a bet.
 */
package vn.torletix.mobile.others.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.paging.PagedList;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.torletix.mobile.Match;
import vn.torletix.mobile.Question;
import vn.torletix.mobile.Team;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Bets: games with bets, a game's paged matches, one match and a bet, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MinigameTest {
    private static final String TOKEN = "Bearer " + StandIns.SEEDED_TOKEN;
    private ApiService api;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        StandIns.start();
        // With trampoline, subscribeOn and observeOn run work in place, so nothing below needs
        // waiting. tearDown resets both plugins.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        api = new ApiModule().provideApiService(RuntimeEnvironment.getApplication());
        // The session lives in its own preferences file, which the presenters take as a
        // constructor argument.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mns", 0);
        prefs.edit().putString("Authorization", TOKEN).commit();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void gamesThenPagedMatchesOfAGame() {
        List<GameOfBets> games = new ArrayList<>();
        // The view is a method reference that appends the games it receives. With the trampoline
        // schedulers, they are there when attachView returns.
        new GamesPresenterImpl(api, prefs).attachView(games::addAll);
        assertEquals("League of Legends", games.get(0).getName());

        // Page size 10. The fetch and notify executors run in place, so build() has loaded the
        // first page before it returns.
        PagedList<Match> matches = new PagedList.Builder<>(
                new BetsDataSourceFactory(api, TOKEN, games.get(0).getId(), new CompositeDisposable()).create(), 10)
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        assertEquals(301, matches.get(0).getId());
        assertEquals("Red Dragons", matches.get(0).getFirstTeam().getName());
    }

    @Test
    public void matchFromTheIntentThenABet() {
        // Only create() runs. The presenter finds match id 302 in this intent's item_id extra once
        // attached.
        BetScreen screen = Robolectric.buildActivity(BetScreen.class,
                new Intent().putExtra("item_id", 302)).create().get();
        MinigamePresenterImpl presenter = new MinigamePresenterImpl(api, prefs);
        presenter.attachView(screen);
        // attachView has already loaded match 302 and handed the view its teams and its single
        // question.
        assertEquals("Night Owls", screen.teamA.getName());
        assertEquals(1, screen.questions.size());

        Question q = screen.questions.get(0);
        // Bets 100 coins on answer index 1 of that question. Any non-empty message passes, whether
        // the bet was accepted or refused.
        presenter.placeBet(q.getAnswers().get(1).getId(), 100, q.getId());
        assertTrue(screen.message != null && !screen.message.isEmpty());
    }

    /** The bet view; an Activity because the presenter reads the item id from its intent. */
    public static class BetScreen extends Activity implements BetContract.BetView {
        /**
         * Only the first team, the questions and the last message are recorded; showNotice does
         * nothing.
         */
        Team teamA;
        ArrayList<Question> questions;
        String message;

        @Override
        public void showMatch(Team teamA, Team teamB, String gameImage, String startDate, String endDate) {
            this.teamA = teamA;
        }

        @Override
        public void showMessage(String message) {
            this.message = message;
        }

        @Override
        public void showNotice(String teamAImage, String teamBImage) {
        }

        @Override
        public void showQuestions(ArrayList<Question> questions) {
            this.questions = questions;
        }
    }
}
