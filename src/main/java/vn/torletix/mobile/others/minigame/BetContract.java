package vn.torletix.mobile.others.minigame;

import java.util.ArrayList;

import vn.torletix.mobile.Question;
import vn.torletix.mobile.Team;
import vn.torletix.mobile.ValueConsumer;

public interface BetContract {
  /**
   * The presenter consumes the BetView it reports to.
   */
  public static interface BetPresenter extends ValueConsumer<BetView> {
    /**
     * Identifies the match, the question and the chosen answer.
     */
    public void placeBet(int matchId, int questionId, int answerId);
  }

  public static interface BetView {
    public void showMatch(Team homeTeam, Team awayTeam, String title, String subtitle, String description);

    public void showMessage(String message);

    public void showNotice(String title, String message);

    public void showQuestions(ArrayList<Question> questions);
  }
}
