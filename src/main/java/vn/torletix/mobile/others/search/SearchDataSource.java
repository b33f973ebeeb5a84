/*
 * Page-keyed paging source that fetches search results for a fixed token and query, using page
 * numbers as keys. The first load asks for page 1, and the success listeners turn each reply into
 * a page plus the next number, so loading moves forward only. Each request's subscription goes
 * into the shared disposable container, so disposing that container cancels loads still in flight.
 */
package vn.torletix.mobile.others.search;

import androidx.paging.PageKeyedDataSource;

import io.reactivex.disposables.CompositeDisposable;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

public final class SearchDataSource extends PageKeyedDataSource<Integer, Video> {
    private final ApiService api;

    private final String token;

    private final String query;

    private final CompositeDisposable disposable;

    public SearchDataSource(ApiService api, String token, String query, CompositeDisposable disposable) {
        this.api = api;
        this.token = token;
        this.query = query;
        this.disposable = disposable;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Video> callback) {
        String token = this.token;
        // the token is required here
        if (token == null) {
            throw new NullPointerException();
        }
        disposable.add(api.searchVideos(token, query, 1, params.requestedLoadSize).subscribe(new LoadInitialSuccessListener(callback), LoadInitialErrorLogger.INSTANCE));
    }

    /**
     * Left empty because the first page reports no previous key, so paging never asks for an
     * earlier one.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {

    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {
        String token = this.token;
        // the token is required here
        if (token == null) {
            throw new NullPointerException();
        }
        // params.key is the number handed on by the previous result, for example 2 after the first
        // load.
        disposable.add(api.searchVideos(token, query, params.key, params.requestedLoadSize).subscribe(new LoadAfterSuccessListener(callback, params), LoadAfterErrorIgnorer.INSTANCE));
    }
}
