/*
 * Pages the videos of one game from ApiService.getGameVideos and uses the server page number as
 * the key. loadInitial requests page 1 and loadAfter requests params.key. Both run on io, deliver
 * on the main thread and add their subscription to the caller's CompositeDisposable.
 * GameInitialConsumer and GameAfterConsumer handle results, so the next keys come from them.
 * loadBefore does nothing.
 */
package vn.torletix.mobile.others;

import androidx.paging.PageKeyedDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

public final class VideosByGameDataSource extends PageKeyedDataSource<Integer, Video> {
    private final ApiService api;
    /**
     * Not checked at construction: a null token throws NullPointerException from loadInitial or
     * loadAfter, before any request is made.
     */
    private final String token;
    /**
     * Kept as a String and passed to getGameVideos unchanged.
     */
    private final String gameId;
    private final CompositeDisposable disposables;

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Video> callback) {
        ApiService api = this.api;
        String token = this.token;
        if (token == null) {
            throw new NullPointerException();
        }

        // GameInitialConsumer wraps the callback and receives the response on the main thread;
        // errors go to the shared GameInitialErrorConsumer instance.
        Disposable disposable = api.getGameVideos(token, this.gameId, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GameInitialConsumer(callback), GameInitialErrorConsumer.instance);
        this.disposables.add(disposable);
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {
        ApiService api = this.api;
        String token = this.token;
        if (token == null) {
            throw new NullPointerException();
        }

        String gameId = this.gameId;
        Integer key = params.key;
        // The consumer gets both callback and params; unboxing the key throws if the paging
        // library hands a null key.
        Disposable disposable = api.getGameVideos(token, gameId, ((Number) key).intValue()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GameAfterConsumer(callback, params), GameAfterErrorConsumer.instance);
        this.disposables.add(disposable);
    }

    public VideosByGameDataSource(ApiService api, String token, String gameId, CompositeDisposable disposables) {
        super();
        this.api = api;
        this.token = token;
        this.gameId = gameId;
        this.disposables = disposables;
    }
}
