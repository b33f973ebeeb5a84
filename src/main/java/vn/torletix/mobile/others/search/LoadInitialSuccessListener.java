/*
 * Success consumer for the first search page that passes the returned video list to the initial
 * paging callback.
 */
package vn.torletix.mobile.others.search;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ObjectDataResponse;

final class LoadInitialSuccessListener<T> implements Consumer<ObjectDataResponse<Videos>> {

    final PageKeyedDataSource.LoadInitialCallback callback;

    LoadInitialSuccessListener(PageKeyedDataSource.LoadInitialCallback loadInitialCallback) {
        this.callback = loadInitialCallback;
    }

    @Override
    public final void accept(ObjectDataResponse<Videos> response) {
        ArrayList<Video> data = response.getData().getData();
        if (data == null) {
            throw new NullPointerException();
        }
        // A null previous key means there is no page before this one. Next key 2 follows the page
        // 1 that loadInitial requests, and loadAfter continues from it.
        this.callback.onResult(data, null, 2);
    }
}
