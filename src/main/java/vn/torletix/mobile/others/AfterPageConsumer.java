/*
 * Delivers one later page of category videos to the paging library. It passes on the response's
 * video list together with the key of the page after it.
 */
package vn.torletix.mobile.others;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ObjectDataResponse;

final class AfterPageConsumer implements Consumer<ObjectDataResponse<CategoryVideos>> {
    final PageKeyedDataSource.LoadCallback callback;
    final PageKeyedDataSource.LoadParams params;

    @Override
    public final void accept(ObjectDataResponse<CategoryVideos> response) {
        ArrayList<Video> items = response.getData().getVideos();
        // A null list means onResult is never called, so this load produces no page.
        if (items != null) {
            // The next key is the current key plus one; for example, key 2 gives next key 3. The
            // cast assumes the key is a Number.
            this.callback.onResult(items, ((Number) this.params.key).intValue() + 1);
        }

    }

    AfterPageConsumer(PageKeyedDataSource.LoadCallback callback, PageKeyedDataSource.LoadParams params) {
        this.callback = callback;
        this.params = params;
    }
}
