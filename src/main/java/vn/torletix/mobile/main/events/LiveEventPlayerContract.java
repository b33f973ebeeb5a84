package vn.torletix.mobile.main.events;

import androidx.paging.PagedList;

import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.ValueConsumer;

/**
 * The presenter delivers loaded paged event lists to its view and toggles the like on an event.
 */
public interface LiveEventPlayerContract {
   public interface ListCallback {
      void onPagedListLoaded(PagedList<LiveEvent> list);
   }

   public interface ListPresenter extends ValueConsumer<ListCallback> {
      void refresh();

      void toggleLike(int eventId);
   }
}
