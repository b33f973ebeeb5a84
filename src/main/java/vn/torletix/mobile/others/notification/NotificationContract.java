package vn.torletix.mobile.others.notification;

import vn.torletix.mobile.ValueConsumer;

/**
 * Contract of the notification detail screen. Its presenter only receives the view so far.
 */
public interface NotificationContract {
   public interface NotificationView {
   }

   public interface NotificationPresenterContract extends ValueConsumer<NotificationView> {
   }
}
