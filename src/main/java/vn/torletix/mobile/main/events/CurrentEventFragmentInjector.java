/*
 * Lets injection code assign CurrentEventFragment's presenter field, which must be visible within
 * this package.
 */
package vn.torletix.mobile.main.events;

public final class CurrentEventFragmentInjector {
   /**
    * Sets the fragment's presenter field directly, replacing any presenter it already held.
    */
   public static void setPresenter(CurrentEventFragment fragment, LiveEventListContract.ListPresenter presenter) {
      fragment.presenter = presenter;
   }
}
