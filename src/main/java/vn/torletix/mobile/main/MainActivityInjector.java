/*
 * Sets a MainActivity's presenter field from outside the activity.
 */
package vn.torletix.mobile.main;

public final class MainActivityInjector {
    public static void injectPresenter(MainActivity activity, MainPresenter presenter) {
        activity.presenter = presenter;
    }
}
