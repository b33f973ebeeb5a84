/*
 * Assigns a category presenter to an activity from outside it.
 */
package vn.torletix.mobile.others;

public final class VideosByCategoryInjector {

    public static void setPresenter(VideosByCategoryActivity activity,
            VideosByCategoryContract.VideosByCategoryPresenter presenter) {
        // Writes the activity's presenter field directly, which must be visible from this package.
        activity.presenter = presenter;
    }
}
