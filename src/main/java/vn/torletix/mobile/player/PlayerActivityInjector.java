/*
 * Static setter that writes a PlayerPresenter straight into a PlayerActivity's field.
 */
package vn.torletix.mobile.player;

public final class PlayerActivityInjector {

    public static void injectPresenter(PlayerActivity target, PlayerPresenter presenter) {
        target.presenter = presenter;
    }
}
