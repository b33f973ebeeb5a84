/*
 * Contract between the live event list view and its presenter: the view receives paged events, and
 * the presenter refreshes them and toggles a like by event id.
 */
package vn.torletix.mobile.main.events;

import androidx.paging.PagedList;

import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.BasePresenter;

public interface LiveEventListContract {
   public interface ListCallback {
      void onPagedListLoaded(PagedList<LiveEvent> list);
   }

   public interface ListPresenter extends BasePresenter<ListCallback> {
      void refresh();

      void toggleLike(int eventId);
   }
}
