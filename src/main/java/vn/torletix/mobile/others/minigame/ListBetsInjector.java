/*
 * Assigns the games presenter to the activity's presenter field, for dependency injection.
 */
package vn.torletix.mobile.others.minigame;

public final class ListBetsInjector {
   public static void injectGamesPresenter(ListBetsActivity activity, GamesContract.GamesPresenter presenter) {
      activity.presenter = presenter;
   }
}
