/*
 * Pages a category's videos from the API for the Android paging library. loadInitial fetches page
 * 1 and reports keys 0 and 2 through InitialPageConsumer. Each loadAfter fetches the page named by
 * its key and reports key plus one through AfterPageConsumer. Requests run on the io scheduler and
 * results arrive on the main thread. Each subscription is added to a caller-supplied
 * CompositeDisposable that other sources from the same factory share.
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

public final class VideosByCategoryDataSource extends PageKeyedDataSource<Integer, Video> {
    private final ApiService api;
    private final String token;
    private final String categoryId;
    /**
     * Owned by the caller; disposing it cancels in-flight page requests from every source sharing
     * it.
     */
    private final CompositeDisposable disposables;

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Video> callback) {
        ApiService api = this.api;
        String token = this.token;
        // A null token fails fast before any request is made.
        if (token == null) {
            throw new NullPointerException();
        }

        // Page 1 is hard-coded here, which matches the keys 0 and 2 reported by
        // InitialPageConsumer.
        Disposable disposable = api.getVideosByCategory(token, this.categoryId, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InitialPageConsumer(callback), InitialErrorConsumer.instance);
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

        String categoryId = this.categoryId;
        Integer key = params.key;
        // The key given by the library is used directly as the API page number; for example, key 2
        // fetches page 2 and AfterPageConsumer then reports key 3.
        Disposable disposable = api.getVideosByCategory(token, categoryId, ((Number) key).intValue()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AfterPageConsumer(callback, params), AfterErrorConsumer.instance);
        this.disposables.add(disposable);
    }

    public VideosByCategoryDataSource(ApiService api, String token, String categoryId, CompositeDisposable disposables) {
        super();
        this.api = api;
        this.token = token;
        this.categoryId = categoryId;
        this.disposables = disposables;
    }
}
