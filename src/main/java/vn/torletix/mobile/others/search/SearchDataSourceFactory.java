package vn.torletix.mobile.others.search;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

/**
 * Builds data sources for one fixed type and query.
 */
public final class SearchDataSourceFactory extends DataSource.Factory<Integer, Video> {
    private final ApiService api;
    private final String type;
    private final String query;
    private final CompositeDisposable disposable;

    public SearchDataSourceFactory(ApiService api, String type, String query, CompositeDisposable disposable) {
        this.api = api;
        this.type = type;
        this.query = query;
        this.disposable = disposable;
    }

    @Override
    public DataSource<Integer, Video> create() {
        String type = this.type;
        // the type is required here
        if (type == null) {
            throw new NullPointerException();
        }
        // Each call makes a new source with the same api, query and disposable.
        return new SearchDataSource(api, type, query, disposable);
    }

}
