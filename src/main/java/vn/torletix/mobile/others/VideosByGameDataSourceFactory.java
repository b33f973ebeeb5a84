/*
 * Gives the paging library a new VideosByGameDataSource on each create. All of them share this
 * factory's api, token, game id and disposable container, so disposing that container cancels
 * requests of every source built here.
 */
package vn.torletix.mobile.others;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

public final class VideosByGameDataSourceFactory extends DataSource.Factory<Integer, Video> {
    private final ApiService api;
    private final String token;
    private final String gameId;
    private final CompositeDisposable disposables;

    @Override
    public DataSource<Integer, Video> create() {
        return new VideosByGameDataSource(this.api, this.token, this.gameId, this.disposables);
    }

    /**
     * Nothing is checked here; a null token only fails once a load starts.
     */
    public VideosByGameDataSourceFactory(ApiService api, String token, String gameId, CompositeDisposable disposables) {
        super();
        this.api = api;
        this.token = token;
        this.gameId = gameId;
        this.disposables = disposables;
    }
}
