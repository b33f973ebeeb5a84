/*
 * Pairs the category video screen with its presenter. The presenter is a BasePresenter bound to
 * this view, and the view receives a paged video list and the category name.
 */
package vn.torletix.mobile.others;

import androidx.paging.PagedList;

import vn.torletix.mobile.BasePresenter;
import vn.torletix.mobile.Video;

public interface VideosByCategoryContract {

    public interface VideosByCategoryPresenter extends BasePresenter<VideosByCategoryView> {
    }

    public interface VideosByCategoryView {

        void showVideos(PagedList<Video> videoList);

        void showCategoryName(String categoryName);
    }
}
