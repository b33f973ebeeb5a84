package vn.torletix.mobile.others.minigame;

import androidx.paging.PagedList;

import vn.torletix.mobile.Match;
import vn.torletix.mobile.BasePresenter;

/**
 * Contract for the bets list. The presenter receives its view through attachView, and the view takes
 * paged matches.
 */
public interface BetsContract {
   public interface BetsPresenter extends BasePresenter<BetsContract.BetsView> {
      void loadBets(int gameId);
   }

   public interface BetsView {
      void showBets(PagedList<Match> list);
   }
}
