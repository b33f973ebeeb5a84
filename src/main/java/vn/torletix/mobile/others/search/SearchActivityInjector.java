/*
 * Static setters that give a SearchActivity its SharedPreferences and presenter by writing its
 * fields directly. Each call overwrites any earlier value.
 */
package vn.torletix.mobile.others.search;

import android.content.SharedPreferences;

public final class SearchActivityInjector {

    public static void injectPreferences(SearchActivity target, SharedPreferences preferences) {
        target.mPref = preferences;
    };

    public static void injectPresenter(SearchActivity target, SearchContract.Presenter presenter) {
        target.presenter = presenter;
    };

}
