/*
 * The activity implements View and calls loadLikedVideos once, then calls loadGameVideos whenever
 * a game tab is selected. It shows any list passed to showVideos in its grid.
 */
package vn.torletix.mobile.main.tabmyprofile.videolike

import androidx.paging.PagedList
import vn.torletix.mobile.Game
import vn.torletix.mobile.BasePresenter
import vn.torletix.mobile.Video

/**
 * Liked videos: the games the user liked videos of, then a paged list of the liked videos of one
 * game.
 */
interface VideosLikedContract {
    interface View {
        fun showGames(games: ArrayList<Game>)
        fun showVideos(videos: PagedList<Video>)
    }

    interface Presenter : BasePresenter<View> {
        fun loadLikedVideos()
        fun loadGameVideos(gameId: Int)
    }
}
