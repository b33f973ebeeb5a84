package vn.torletix.mobile.others.search;

import android.content.SharedPreferences;

import c.b.b.a_2;

import vn.torletix.mobile.network.ApiService;

/**
 * Only stores its dependencies and view so far.
 */
public final class SearchPresenter implements SearchContract.Presenter {

    private final ApiService api;

    private final SharedPreferences preferences;

    /**
     * Not final: null until attachView is called after construction.
     */
    private SearchContract.View2 view;

    private final a_2 disposable;

    public SearchPresenter(ApiService api, SharedPreferences preferences, a_2 disposable) {
        this.api = api;
        this.preferences = preferences;
        this.disposable = disposable;
    }

    @Override
    public void attachView(SearchContract.View2 view) {
        this.view = view;
    }
}
