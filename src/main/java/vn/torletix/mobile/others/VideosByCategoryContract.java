package vn.torletix.mobile.others;

import androidx.paging.PagedList;

import vn.torletix.mobile.ValueConsumer;
import vn.torletix.mobile.Video;

public interface VideosByCategoryContract {

    public interface VideosByCategoryPresenter extends ValueConsumer<VideosByCategoryView> {
    }

    public interface VideosByCategoryView {

        void showVideos(PagedList<Video> videoList);

        void showCategoryName(String categoryName);
    }
}
