package vn.torletix.mobile.others.search;

import androidx.paging.PagedList;

import vn.torletix.mobile.ValueConsumer;

public interface SearchResultContract {
    interface View2 {
        <T> void showResults(PagedList<T> results, String type);

        void showError(int code, String message);
    }

    /**
     * A general search plus one load method per kind: videos, events and matches.
     */
    interface Presenter extends ValueConsumer<View2> {
        void search(String query);

        void loadVideos(String query);
        void loadEvents(String query);
        void loadMatches(String query);
    }
}
