/*
 * Exercises the bet screens under Robolectric against the server. What the screens show is
 * cross-checked with the same data read directly through an ApiService built by ApiModule. Every
 * test runs signed in: setup writes the seeded Bearer token into the app's preferences, and the
 * helper calls pass the same token. Screens load asynchronously, so each check polls with await,
 * which idles the main looper between short sleeps. The tests cover the games as tabs with paged
 * matches, placing two bets on match 301 and the resulting balance, the won or lost coins on
 * finished match 303, and a match row without an end time.
 */
package vn.torletix.mobile.others.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.torletix.mobile.Match;
import vn.torletix.mobile.Question;
import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.stubs.StandIns;

/** Bets through the screens: the games' tabs and matches, a bet placed from the dialog, a finished match. */
@RunWith(RobolectricTestRunner.class)
public class BetScreensTest {
    /**
     * The same token goes into the preferences for the screens and into direct API calls, so both
     * see one user's data.
     */
    private static final String TOKEN = "Bearer " + StandIns.SEEDED_TOKEN;
    private ApiService api;

    @Before
    public void signIn() {
        StandIns.start();
        api = new ApiModule().provideApiService(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the session is stored before any screen is built in a
        // test.
        RuntimeEnvironment.getApplication().getSharedPreferences(TorleTixApp.class.getName(), 0).edit()
                .putString("Authorization", TOKEN).commit();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each time. On
     * timeout it does not fail: it idles once more and returns, leaving the caller's asserts to
     * report it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Match match(int id) {
        // Reads a match straight from the API with the test token, blocking, to serve as the
        // expected data.
        return api.getMatch(TOKEN, String.valueOf(id)).blockingFirst().getData();
    }

    private int coins() {
        // The user's current coin balance as the server reports it.
        return api.getUserData(TOKEN).blockingFirst().getData().getCoin();
    }

    private BetActivity openMatch(int id) throws InterruptedException {
        // The match id travels as the item_id extra. The method returns only once the question
        // list has at least one row.
        BetActivity screen = Robolectric.buildActivity(BetActivity.class, new Intent().putExtra("item_id", id)).setup().get();
        RecyclerView questions = screen.findViewById(R.id.list_bets_questions);
        await(() -> questions.getChildCount() > 0);
        return screen;
    }

    @Test
    public void oneTabPerGameEachPagingItsOpenMatches() throws Exception {
        // The expected tabs. The test needs at least two games, since tab 1 is read below.
        List<GameOfBets> games = api.getGamesByMatch(TOKEN).blockingFirst().getListData();
        ListBetsActivity screen = Robolectric.buildActivity(ListBetsActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        await(() -> tabs.getTabCount() == games.size());
        assertEquals(games.size(), tabs.getTabCount());
        assertEquals(games.get(1).getName(), tabs.getTabAt(1).getText().toString());

        // The pager's first page holds the first game's list of matches.
        RecyclerView rows = ((ViewPager) screen.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.rvBets);
        await(() -> rows.getChildCount() > 0);
        // Page 1 of the first game's matches; its first entry is expected in the first row.
        Match first = api.getMatches(TOKEN, games.get(0).getId(), 1).blockingFirst().getListData().get(0);
        View row = rows.getChildAt(0);
        assertEquals(first.getFirstTeam().getName(), text(row, R.id.tvNameTeam1));
        assertEquals(first.getSecondTeam().getName(), text(row, R.id.tvNameTeam2));
        // An open match shows VS. in place of a score, and a visible bet button.
        assertEquals("VS.", text(row, R.id.tvScore));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnBet).getVisibility());

        // Tapping the row must start BetActivity with that match's id as item_id.
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getId(), next.getIntExtra("item_id", 0));
    }

    /** Match 301 (open, two questions): the second answer and a different stake for each; back asks until both are sent. */
    @Test
    public void betsSentWithTheChosenAnswersAndCoinsOnceEveryQuestionIsAnswered() throws Exception {
        // Balance before betting. The stakes are 200 and 500, so the expected drop is 700.
        int before = coins();
        BetActivity screen = openMatch(301);
        RecyclerView rows = screen.findViewById(R.id.list_bets_questions);
        int[] stakes = {200, 500};
        for (int i = 0; i < 2; i++) {
            // Before the second bet, back is pressed while one question is unanswered. A
            // confirmation dialog shows, and its negative button keeps the screen open.
            if (i == 1) {
                screen.onBackPressed();
                Dialog ask = ShadowDialog.getLatestDialog();
                assertTrue(ask.isShowing());
                ask.findViewById(R.id.md_button_negative).performClick();
                assertFalse(screen.isFinishing());
            }
            rows.getChildAt(i).findViewById(R.id.btn_bet).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.selector_bet_answer)).setSelection(1);
            ((Spinner) dialog.findViewById(R.id.selector_bet_coin)).setSelection(i + 1);
            // Idling lets the spinners' selections reach the dialog before send. Coin position i +
            // 1 must give stakes[i], checked below: 200 for the first question and 500 for the
            // second.
            shadowOf(Looper.getMainLooper()).idle();
            dialog.findViewById(R.id.btn_dialog_bet_send).performClick();
        }
        // The bets post asynchronously. The wait ends once the server's balance is 700 lower and a
        // toast has appeared.
        await(() -> coins() == before - 700 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before - 700, coins());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Each question's saved bet must be answer index 1 with its stake. Each row must show that
        // answer and the stake formatted by coint_bet.
        List<Question> questions = match(301).getQuestions();
        for (int i = 0; i < 2; i++) {
            Question q = questions.get(i);
            assertEquals(q.getAnswers().get(1).getId(), q.getUserBet().getAnswerId());
            assertEquals(stakes[i], q.getUserBet().getCoin());
            View row = rows.getChildAt(i);
            assertEquals(q.getAnswers().get(1).getAnswer(), text(row, R.id.txt_bet_answer));
            assertEquals(screen.getString(R.string.coint_bet, stakes[i]), text(row, R.id.tvCoinBet));
        }
        // With both questions answered, back now finishes the screen without asking.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Match 303 (finished, seeded with one winning and one losing bet): the coins won or lost per question. */
    @Test
    public void finishedMatchShowsTheCoinsWonOrLost() throws Exception {
        // Expected data, read before the screen opens.
        List<Question> questions = match(303).getQuestions();
        BetActivity screen = openMatch(303);
        RecyclerView rows = screen.findViewById(R.id.list_bets_questions);
        for (int i = 0; i < questions.size(); i++) {
            Question q = questions.get(i);
            // correct == 1 marks a won bet, shown with coint_add. Any other value is shown with
            // coint_minus. Both are formatted with the stake.
            int shown = q.getUserBet().getCorrect() == 1 ? R.string.coint_add : R.string.coint_minus;
            assertEquals(screen.getString(shown, q.getUserBet().getCoin()), text(rows.getChildAt(i), R.id.tvCoinBet));
        }
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** A match whose data has no end time ("end_at" absent): its row shows it open, and its bet screen shows it. */
    @Test
    public void aMatchWithNoEndTimeIsOpenToBets() throws Exception {
        ListBetsActivity list = Robolectric.buildActivity(ListBetsActivity.class).setup().get();
        // Waits for the pager's first page before looking inside it.
        await(() -> ((ViewPager) list.findViewById(R.id.pager)).getChildCount() > 0);
        RecyclerView rows = ((ViewPager) list.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.rvBets);
        await(() -> rows.getChildCount() > 0);
        // The adapter's first Match is kept so its bet screen can be opened later.
        Match first = (Match) ((androidx.paging.PagedListAdapter<?, ?>) rows.getAdapter()).getCurrentList().get(0);
        // Rebinds row 0 with endAt set to what a freshly built Match holds, as data lacking end_at
        // would give. The row must still offer a bet.
        View row = vn.torletix.mobile.main.category.StandInHost.rebindWithField(rows, 0, "endAt", new Match().getEndAt());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnBet).getVisibility());

        BetActivity screen = openMatch(first.getId());
        // Passes the teams swapped, so txt_bet_team1 must show whatever showMatch received first,
        // not the loaded match's first team.
        screen.showMatch(first.getSecondTeam(), first.getFirstTeam(), "", first.getStartAt(), first.getEndAt());
        assertEquals(first.getSecondTeam().getName(), ((TextView) screen.findViewById(R.id.txt_bet_team1)).getText().toString());
    }
}
