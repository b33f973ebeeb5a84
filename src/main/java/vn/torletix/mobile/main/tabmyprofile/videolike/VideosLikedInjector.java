/*
 * Writes VideosLikedActivity's lateinit presenter, whose backing field Kotlin exposes to Java as a
 * public field.
 */
package vn.torletix.mobile.main.tabmyprofile.videolike;

public final class VideosLikedInjector {
    public static void injectPresenter(VideosLikedActivity activity, VideosLikedContract.Presenter presenter) {
        activity.presenter = presenter;
    }
}
