/*
 * Contract between the category list view and its presenter: the view receives paged categories
 * through ListCallback, and the presenter can refresh them.
 */
package vn.torletix.mobile.main.category;

import androidx.paging.PagedList;

import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.BasePresenter;

public interface VideoListContract {
   public interface ListCallback {
      void onPagedListLoaded(PagedList<CategoryVideos> list);
   }

   public interface ListPresenter extends BasePresenter<ListCallback> {
      void refresh();
   }
}
