package vn.torletix.mobile.main.events;

public final class LivePresenterBinder {
   /**
    * Sets the fragment's presenter field directly, replacing any presenter it already held.
    */
   public static void attach(CurrentEventFragment fragment, LiveEventListContract.ListPresenter presenter) {
      fragment.presenter = presenter;
   }
}
