/*
 * Sets the sign-in activity's presenter field so dependency injection can fill it.
 */
package vn.torletix.mobile.others;

public final class SignInInjector {
  public static final void injectPresenter(SignInSignUpActivity activity, SignInContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
