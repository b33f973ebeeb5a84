/*
 * Assigns a presenter straight into GamesFragment's presenter field, which must be visible to this
 * package.
 */
package vn.torletix.mobile.main.category;

/**
 * Sets the fragment's presenter from outside. It must run before the fragment's view is created.
 */
public final class GamesFragmentInjector {
   public static void setPresenter(GamesFragment fragment, GamesContract.Presenter presenter){
      fragment.presenter = presenter;
   }
}
