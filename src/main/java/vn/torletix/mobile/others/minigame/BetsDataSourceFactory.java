package vn.torletix.mobile.others.minigame;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;
import vn.torletix.mobile.Match;
import vn.torletix.mobile.network.ApiService;

/**
 * Builds a fresh page source each time the paging library asks, for example after invalidation.
 * Every source shares one disposable container.
 */
public final class BetsDataSourceFactory extends DataSource.Factory<Integer, Match> {
    private final int pageSize;
    private final String gameId;
    private final CompositeDisposable disposables;
    private final ApiService api;

    public BetsDataSourceFactory(ApiService api, String gameId, int pageSize, CompositeDisposable disposable) {
        this.api = api;
        this.gameId = gameId;
        this.pageSize = pageSize;
        this.disposables = disposable;
    }

    @Override
    public DataSource<Integer, Match> create() {
        DataSource dataSource = (DataSource) (new BetsPageDataSource(this.api, this.gameId, this.pageSize, this.disposables));
        return dataSource;
    }
}
