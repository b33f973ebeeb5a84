/*
 * Creates a BetsPageDataSource for one game each time the paging library asks, giving every
 * instance the same api, token, game id and shared CompositeDisposable, so disposing that
 * container cancels the requests of every data source it created.
 */
package vn.torletix.mobile.others.minigame;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;
import vn.torletix.mobile.Match;
import vn.torletix.mobile.network.ApiService;

public final class BetsDataSourceFactory extends DataSource.Factory<Integer, Match> {
    private final int gameId;
    private final String token;
    private final CompositeDisposable disposables;
    private final ApiService api;

    public BetsDataSourceFactory(ApiService api, String token, int gameId, CompositeDisposable disposable) {
        this.api = api;
        this.token = token;
        this.gameId = gameId;
        this.disposables = disposable;
    }

    @Override
    public DataSource<Integer, Match> create() {
        return new BetsPageDataSource(this.api, this.token, this.gameId, this.disposables);
    }
}
