/*
 * Sets the bet presenter on a BetActivity from outside the activity.
 */
package vn.torletix.mobile.others.minigame;

public final class BetPresenterInjector {
  public static void injectPresenter(BetActivity target, BetContract.BetPresenter presenter) {
    target.presenter = presenter;
  }
}
