package vn.torletix.mobile.main.events;

public final class LiveEventBinder {
   /**
    * Sets the fragment's presenter field directly, replacing any presenter it already held.
    */
   public static void attachPresenter(IncomingEventsFragment fragment, LiveEventPlayerContract.ListPresenter presenter) {
      fragment.presenter = presenter;
   }
}
