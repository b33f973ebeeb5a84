/*
 * Pairs the game video screen with its presenter. The presenter is a BasePresenter bound to this
 * view, and the view receives a paged video list and a Game.
 */
package vn.torletix.mobile.others;

import androidx.paging.PagedList;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.BasePresenter;
import vn.torletix.mobile.Video;

public interface VideosByGameContract {

    public interface VideosByGamePresenter extends BasePresenter<VideosByGameView> {
    }

    public interface VideosByGameView {

        void showVideos(PagedList<Video> videoList);

        void showGame(Game game);
    }
}
