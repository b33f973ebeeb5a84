/*
 * Builds a fresh category data source each time the paging library asks, passing on the same API,
 * token, category and shared CompositeDisposable.
 */
package vn.torletix.mobile.others;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

public final class VideosByCategoryDataSourceFactory extends DataSource.Factory<Integer, Video> {
    private final ApiService api;
    private final String token;
    private final String categoryId;
    private final CompositeDisposable disposables;

    @Override
    public DataSource<Integer, Video> create() {
        return new VideosByCategoryDataSource(this.api, this.token, this.categoryId, this.disposables);
    }

    public VideosByCategoryDataSourceFactory(ApiService api, String token, String categoryId, CompositeDisposable disposables) {
        super();
        this.api = api;
        this.token = token;
        this.categoryId = categoryId;
        this.disposables = disposables;
    }
}
