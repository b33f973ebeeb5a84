/*
 * Loads a game's matches from the API page by page for the paging library. Each load subscribes to
 * getMatches with the token, the game id and a page number. Results go to a success consumer that
 * also supplies the next page key, and each subscription is added to the shared disposable
 * container. Paging only moves forward from page 1, since loadBefore requests nothing.
 */
package vn.torletix.mobile.others.minigame;

import androidx.paging.PageKeyedDataSource;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import vn.torletix.mobile.Match;
import vn.torletix.mobile.network.ApiService;

public final class BetsPageDataSource extends PageKeyedDataSource<Integer, Match> {
    private final int gameId;
    private final String token;
    private final CompositeDisposable disposables;
    private final ApiService api;

    public BetsPageDataSource(ApiService api, String token, int gameId, CompositeDisposable disposable) {
        this.api = api;
        this.token = token;
        this.gameId = gameId;
        this.disposables = disposable;
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params,
            PageKeyedDataSource.LoadInitialCallback<Integer, Match> callback) {
        // The first request is always page 1, whatever initial size was asked for.
        // The success consumer sets the next key to 2. A failure is only logged.
        Disposable disposable = this.api.getMatches(this.token, this.gameId, 1)
                .subscribe(new LoadInitialSuccessConsumer<>(callback), LoadInitialErrorConsumer.INSTANCE);
        // Adding the subscription to the shared container lets its owner cancel this request by
        // clearing or disposing it.
        this.disposables.add(disposable);
    }

    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params,
            PageKeyedDataSource.LoadCallback<Integer, Match> callback) {
    }

    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params,
            PageKeyedDataSource.LoadCallback<Integer, Match> callback) {
        // params.key is the next key reported by the previous load, so requests ask for pages 2,
        // 3, 4 and so on as results arrive.
        Disposable disposable = this.api.getMatches(this.token, this.gameId, params.key)
                .subscribe(new LoadAfterSuccessConsumer<>(callback, params), LoadAfterErrorConsumer.INSTANCE);
        this.disposables.add(disposable);
    }
}
