/*
 * Pairs an empty view interface with a presenter that receives that view through BasePresenter's
 * attachView.
 */
package vn.torletix.mobile.others.notification;

import vn.torletix.mobile.BasePresenter;

/**
 * Contract of the notification detail screen. Its presenter only receives the view so far.
 */
public interface NotificationDetailContract {
   public interface View {
   }

   public interface Presenter extends BasePresenter<View> {
   }
}
