/*
 * Success consumer for a later search page. It hands the page's video list to the paging callback
 * along with the next page key.
 */
package vn.torletix.mobile.others.search;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ObjectDataResponse;

final class LoadAfterSuccessListener<T> implements Consumer<ObjectDataResponse<Videos>> {

    final PageKeyedDataSource.LoadCallback callback;

    final PageKeyedDataSource.LoadParams params;

    LoadAfterSuccessListener(PageKeyedDataSource.LoadCallback loadCallback, PageKeyedDataSource.LoadParams loadParams) {
        this.callback = loadCallback;
        this.params = loadParams;
    }

    @Override
    public final void accept(ObjectDataResponse<Videos> response) {
        ArrayList<Video> data = response.getData().getData();
        if (data == null) {
            throw new NullPointerException();
        }
        // The next key is the requested key plus one, so page 3 reports 4. A null list is rejected
        // by throwing before the callback runs.
        this.callback.onResult(data, Integer.valueOf(((Number) this.params.key).intValue() + 1));
    }
}
