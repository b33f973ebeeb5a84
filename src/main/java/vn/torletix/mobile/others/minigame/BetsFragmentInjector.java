/*
 * Assigns the presenter to a fragment's public presenter field, for dependency injection.
 */
package vn.torletix.mobile.others.minigame;

public final class BetsFragmentInjector {
    public static void injectPresenter(BetsByGameFragment fragment, BetsContract.BetsPresenter presenter) {
        fragment.presenter = presenter;
    }
}
