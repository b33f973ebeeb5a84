package vn.torletix.mobile.others.search;

import androidx.paging.PageKeyedDataSource;

import c.b.b.a_2;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

/**
 * Page-keyed search results; keys are page numbers starting at 1.
 */
public final class SearchDataSource extends PageKeyedDataSource<Integer, Video> {
    private final ApiService api;

    private final String type;

    private final String query;

    private final a_2 disposable;

    public SearchDataSource(ApiService api, String type, String query, a_2 disposable) {
        this.api = api;
        this.type = type;
        this.query = query;
        this.disposable = disposable;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Video> callback) {
        String type = this.type;
        // the type is required here
        if (type == null) {
            d.c.b.h.a();
        }
        // The first request is always page 1, and its listener hands out 2 as the next key. Errors
        // are only printed.
        disposable.a(api.searchVideos(type, query, 1, params.requestedLoadSize).a(new LoadInitialSuccessListener(callback), LoadInitialErrorLogger.INSTANCE));
    }

    /**
     * Left empty: loading only runs forward, so earlier pages are never fetched.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {

    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {
        String type = this.type;
        // the type is required here
        if (type == null) {
            d.c.b.h.a();
        }
        // params.key is the number handed out by the previous load. Errors are dropped, so the
        // list simply stops growing.
        disposable.a(api.searchVideos(type, query, params.key, params.requestedLoadSize).a(new LoadAfterSuccessListener(callback, params), LoadAfterErrorIgnorer.INSTANCE));
    }
}
