/*
 * Assigns a game presenter to an activity from outside it.
 */
package vn.torletix.mobile.others;

public final class VideosByGameInjector {

    public static void setPresenter(VideosByGameActivity activity,
            VideosByGameContract.VideosByGamePresenter presenter) {
        // Writes the activity's presenter field directly.
        activity.presenter = presenter;
    }
}
