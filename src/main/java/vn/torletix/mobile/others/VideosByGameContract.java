package vn.torletix.mobile.others;

import androidx.paging.PagedList;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.ValueConsumer;
import vn.torletix.mobile.Video;

public interface VideosByGameContract {

    public interface VideosByGamePresenter extends ValueConsumer<VideosByGameView> {
    }

    public interface VideosByGameView {

        void showVideos(PagedList<Video> videoList);

        void showGame(Game game);
    }
}
