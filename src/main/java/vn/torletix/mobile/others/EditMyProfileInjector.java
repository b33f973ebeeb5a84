/*
 * Sets the activity's presenter field so dependency injection can fill it.
 */
package vn.torletix.mobile.others;

public final class EditMyProfileInjector {
  public static final void injectPresenter(EditMyProfileActivity activity, EditMyProfileContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
