/*
 * Static helper for injection code. It assigns a VideoListContract.ListPresenter to
 * VideoCategoriesFragment, a type this package resolves without an import.
 */
package vn.torletix.mobile.main.injection;

import vn.torletix.mobile.main.category.VideoListContract;

public final class VideoCategoriesFragmentInjector {
   // Injects the list presenter into the fragment's field.
   public static void setPresenter(VideoCategoriesFragment fragment, VideoListContract.ListPresenter presenter) {
      // Writes the field directly; a null presenter is stored as given.
      fragment.presenter = presenter;
   }
}
