/*
 * Delivers the first page of category videos to the paging library, with fixed neighbouring keys
 * around it.
 */
package vn.torletix.mobile.others;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ObjectDataResponse;

final class InitialPageConsumer implements Consumer<ObjectDataResponse<CategoryVideos>> {
    final PageKeyedDataSource.LoadInitialCallback callback;

    @Override
    public final void accept(ObjectDataResponse<CategoryVideos> response) {
        ArrayList<Video> items = response.getData().getVideos();
        // A null list skips onResult entirely, so the list gets no first page.
        if (items != null) {
            // Previous key 0 and next key 2 mark this as page 1, so the first later load requests
            // page 2.
            this.callback.onResult(items, Integer.valueOf(0), Integer.valueOf(2));
        }

    }

    InitialPageConsumer(PageKeyedDataSource.LoadInitialCallback callback) {
        this.callback = callback;
    }
}
