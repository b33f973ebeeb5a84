/*
 * Defines the list screen's callbacks and its presenter operations. The presenter loads
 * notifications, marks them read and deletes them, and drives the view through a loading state
 * plus either a filled list or an empty state.
 */
package vn.torletix.mobile.others.notification;

import java.util.ArrayList;

import vn.torletix.mobile.BasePresenter;

public interface NotificationListContract {
   /**
    * The presenter calls showEmpty instead of showNotifications when the server returns an empty
    * list.
    */
   public interface View {
      void showNotifications(ArrayList<Notification> data);

      void showLoading();

      void hideLoading();

      void showEmpty();
   }

   /**
    * The view is attached through attachView. Until then every view call in the presenter is skipped.
    */
   public interface Presenter extends BasePresenter<View> {
      void loadNotifications();

      void markAsRead(int id);

      void deleteAll();

      void deleteNotification(int id);
   }
}
