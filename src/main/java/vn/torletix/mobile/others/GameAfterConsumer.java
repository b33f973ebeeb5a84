/*
 * Delivers one later page of game videos to the paging library, together with the key of the page
 * that follows.
 */
package vn.torletix.mobile.others;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ObjectDataResponse;

final class GameAfterConsumer implements Consumer<ObjectDataResponse<GameVideos>> {
    final PageKeyedDataSource.LoadCallback callback;
    final PageKeyedDataSource.LoadParams params;

    @Override
    public final void accept(ObjectDataResponse<GameVideos> response) {
        PageKeyedDataSource.LoadCallback callback = this.callback;
        ArrayList<Video> videos = response.getData().getVideos();
        // A null list is rejected by throwing, so the failure surfaces from accept instead of the
        // page being silently skipped.
        if (videos == null) {
            throw new NullPointerException();
        }

        // The current key plus one becomes the next key; for example, key 2 yields next key 3. The
        // cast assumes the key is a Number.
        callback.onResult(videos, ((Number) this.params.key).intValue() + 1);
    }

    GameAfterConsumer(PageKeyedDataSource.LoadCallback callback, PageKeyedDataSource.LoadParams params) {
        this.callback = callback;
        this.params = params;
    }
}
