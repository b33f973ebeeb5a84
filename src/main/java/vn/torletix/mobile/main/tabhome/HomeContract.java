/*
 * Pairs the home tab's view callbacks with a presenter that loads its content once attached.
 */
package vn.torletix.mobile.main.tabhome;

import vn.torletix.mobile.BasePresenter;

public interface HomeContract {
   public interface View {
      void showSessionExpired();

      void showContent(HomeContent content);
   }

   public interface Presenter extends BasePresenter<HomeContract.View> {
      void loadHomeContent();
   }
}
