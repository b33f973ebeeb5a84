/*
 * Presenter for the search screen. It keeps the API, preferences and disposable container it was
 * constructed with, and stores the view it is attached to. attachView replaces any earlier view.
 */
package vn.torletix.mobile.others.search;

import android.content.SharedPreferences;

import io.reactivex.disposables.CompositeDisposable;

import vn.torletix.mobile.network.ApiService;

public final class SearchPresenter implements SearchContract.Presenter {

    private final ApiService api;

    private final SharedPreferences preferences;

    private SearchContract.View view;

    private final CompositeDisposable disposable;

    public SearchPresenter(ApiService api, SharedPreferences preferences, CompositeDisposable disposable) {
        this.api = api;
        this.preferences = preferences;
        this.disposable = disposable;
    }

    @Override
    public void attachView(SearchContract.View view) {
        this.view = view;
    }
}
