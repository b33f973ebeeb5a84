package vn.torletix.mobile.others.minigame;

import java.util.ArrayList;

import vn.torletix.mobile.BasePresenter;

/**
 * Contract for the games list. The presenter receives its view through attachView, and the view is
 * given the list of games.
 */
public interface GamesContract {
   public interface GamesPresenter extends BasePresenter<GamesContract.GamesView> {
   }

   public interface GamesView {
      void showGames(ArrayList<GameOfBets> games);
   }
}
