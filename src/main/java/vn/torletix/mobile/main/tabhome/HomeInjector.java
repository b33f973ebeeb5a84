/*
 * Assigns a HomeTabFragment's presenter and preferences fields directly, so setup code can wire
 * the fragment without constructor arguments.
 */
package vn.torletix.mobile.main.tabhome;

import android.content.SharedPreferences;

public final class HomeInjector {
   public static void setPresenter(HomeTabFragment fragment, HomeContract.Presenter presenter) {
      fragment.presenter = presenter;
   }

   public static void setPreferences(HomeTabFragment fragment, SharedPreferences preferences) {
      fragment.mPreferences = preferences;
   }
}
