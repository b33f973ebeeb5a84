/*
 * Assigns a presenter straight into a NotificationDetailActivity's presenter field, without the
 * activity creating it.
 */
package vn.torletix.mobile.others.notification;

public final class NotificationDetailInjector {
   public static final void injectPresenter(NotificationDetailActivity activity, NotificationDetailContract.Presenter presenter) {
      activity.presenter = presenter;
   }
}
