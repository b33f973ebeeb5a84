/*
 * MVP contract for the games screen: the presenter loads data and pushes it to the view as a paged
 * list of game sections and a list of top games.
 */
package vn.torletix.mobile.main.category;

import androidx.paging.PagedList;

import java.util.ArrayList;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.BasePresenter;

public interface GamesContract {
   public interface View {
      void showVideos(PagedList<GameVideos> items);

      void showTopGames(ArrayList<Game> listGames);
   }

   /**
    * GamesFragment registers itself as the view through attachView in onViewCreated.
    */
   public interface Presenter extends BasePresenter<GamesContract.View> {
      void loadGames();
   }
}
