package vn.torletix.mobile.others.search;

import androidx.paging.PagedList;

import vn.torletix.mobile.BasePresenter;

public interface SearchResultContract {
    interface View {
        <T> void showResults(PagedList<T> results, String query);

        void showResultCount(int count, String query);
    }

    /**
     * A general search plus load methods for videos and events and for the result count.
     */
    interface Presenter extends BasePresenter<View> {
        void search(String query);

        void loadVideos(String query);
        void loadEvents(String query);
        void loadResultCount(String query);
    }
}
