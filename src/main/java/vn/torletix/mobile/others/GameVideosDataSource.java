package vn.torletix.mobile.others;

import androidx.paging.PageKeyedDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ApiService;

public final class GameVideosDataSource extends PageKeyedDataSource<Integer, Video> {
    private final ApiService api;
    private final String categoryId;
    private final String gameId;
    private final CompositeDisposable disposables;

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Video> callback) {
        ApiService api = this.api;
        String categoryId = this.categoryId;
        if (categoryId == null) {
            throw new NullPointerException();
        }

        Disposable disposable = api.getGameVideos(categoryId, this.gameId, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new GameInitialConsumer(callback)), (Consumer) (GameInitialErrorConsumer.instance));
        this.disposables.add(disposable);
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Video> callback) {
        ApiService api = this.api;
        String categoryId = this.categoryId;
        if (categoryId == null) {
            throw new NullPointerException();
        }

        String gameId = this.gameId;
        Integer key = params.key;
        Disposable disposable = api.getGameVideos(categoryId, gameId, ((Number) key).intValue()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new GameAfterConsumer(callback, params)), (Consumer) (GameAfterErrorConsumer.instance));
        this.disposables.add(disposable);
    }

    public GameVideosDataSource(ApiService api, String categoryId, String gameId, CompositeDisposable disposable) {
        super();
        this.api = api;
        this.categoryId = categoryId;
        this.gameId = gameId;
        this.disposables = disposable;
    }
}
