/*
 * Lets injection code assign IncomingEventsFragment's presenter field, which must be visible
 * within this package.
 */
package vn.torletix.mobile.main.events;

public final class IncomingEventsFragmentInjector {
   /**
    * Sets the fragment's presenter field directly, replacing any presenter it already held.
    */
   public static void setPresenter(IncomingEventsFragment fragment, IncomingEventsContract.ListPresenter presenter) {
      fragment.presenter = presenter;
   }
}
