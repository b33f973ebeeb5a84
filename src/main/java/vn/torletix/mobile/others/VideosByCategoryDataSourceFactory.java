package vn.torletix.mobile.others;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

public final class VideosByCategoryDataSourceFactory extends DataSource.Factory<Integer, Video> {
    private final ApiService api;
    private final String categoryId;
    private final String gameId;
    private final CompositeDisposable disposables;

    @Override
    public DataSource<Integer, Video> create() {
        return (DataSource)(new VideosByCategoryDataSource(this.api, this.categoryId, this.gameId, this.disposables));
    }

    public VideosByCategoryDataSourceFactory(ApiService api, String categoryId, String gameId, CompositeDisposable disposable) {
        super();
        this.api = api;
        this.categoryId = categoryId;
        this.gameId = gameId;
        this.disposables = disposable;
    }
}
