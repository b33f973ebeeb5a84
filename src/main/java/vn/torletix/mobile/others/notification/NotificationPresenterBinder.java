/*
 * Assigns the list presenter directly to the activity's presenter field, so that field must be
 * visible from this package.
 */
package vn.torletix.mobile.others.notification;

public final class NotificationPresenterBinder {
   /**
    * Sets the list presenter on the activity through its field.
    */
   public static void bindPresenter(NotificationActivity activity, NotificationListContract.Presenter presenter) {
      activity.presenter = presenter;
   }
}
