/*
 * Declares the contract between the bet screen and its presenter: the view shows a match, its
 * questions, notices and messages, and the presenter takes the user's bet.
 */
package vn.torletix.mobile.others.minigame;

import java.util.ArrayList;

import vn.torletix.mobile.Question;
import vn.torletix.mobile.Team;
import vn.torletix.mobile.BasePresenter;

public interface BetContract {
  public static interface BetPresenter extends BasePresenter<BetView> {
    /**
     * Identifies the chosen answer, the staked coins and the question.
     */
    public void placeBet(int answerId, int coin, int questionId);
  }

  public static interface BetView {
    public void showMatch(Team teamA, Team teamB, String gameImage, String startDate, String endDate);

    public void showMessage(String message);

    /**
     * Takes only the two team images.
     */
    public void showNotice(String teamAImage, String teamBImage);

    public void showQuestions(ArrayList<Question> questions);
  }
}
