/*
 * Paging factory that builds a new SearchDataSource on every create() call. Each source gets the
 * same API, token, query and disposable container the factory was built with, so every source it
 * makes searches the same thing.
 */
package vn.torletix.mobile.others.search;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

/**
 * Builds data sources for one fixed token and query.
 */
public final class SearchDataSourceFactory extends DataSource.Factory<Integer, Video> {
    private final ApiService api;
    private final String token;
    private final String query;
    private final CompositeDisposable disposable;

    public SearchDataSourceFactory(ApiService api, String token, String query, CompositeDisposable disposable) {
        this.api = api;
        this.token = token;
        this.query = query;
        this.disposable = disposable;
    }

    @Override
    public DataSource<Integer, Video> create() {
        String token = this.token;
        // the token is required here
        if (token == null) {
            throw new NullPointerException();
        }
        // A fresh source is needed on each call because a paging data source cannot be reused once
        // invalidated. All sources still add their requests to one shared CompositeDisposable.
        return new SearchDataSource(api, token, query, disposable);
    }

}
