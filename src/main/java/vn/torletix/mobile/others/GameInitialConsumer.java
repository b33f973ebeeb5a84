/*
 * Delivers the first page of game videos to the paging library, with fixed neighbouring page keys.
 */
package vn.torletix.mobile.others;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ObjectDataResponse;

final class GameInitialConsumer implements Consumer<ObjectDataResponse<GameVideos>> {
    final PageKeyedDataSource.LoadInitialCallback callback;

    @Override
    public final void accept(ObjectDataResponse<GameVideos> response) {
        PageKeyedDataSource.LoadInitialCallback callback = this.callback;
        ArrayList<Video> videos = response.getData().getVideos();
        // A null list throws here rather than reaching onResult.
        if (videos == null) {
            throw new NullPointerException();
        }

        // Previous key 0 and next key 2 treat this first result as page 1, so the first later load
        // asks for page 2.
        callback.onResult(videos, Integer.valueOf(0), Integer.valueOf(2));
    }

    GameInitialConsumer(PageKeyedDataSource.LoadInitialCallback callback) {
        this.callback = callback;
    }
}
