package vn.torletix.mobile.main.events;

import androidx.paging.PagedList;

import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.ValueConsumer;

/**
 * The presenter delivers loaded paged live-event lists to its view through ListCallback.
 */
public interface LiveEventListContract {
   public interface ListCallback {
      void onPagedListLoaded(PagedList<LiveEvent> list);
   }

   public interface ListPresenter extends ValueConsumer<ListCallback> {
      void refresh();

      void toggleLike(int eventId);
   }
}
