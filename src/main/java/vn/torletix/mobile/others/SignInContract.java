package vn.torletix.mobile.others;

import vn.torletix.mobile.BasePresenter;

/**
 * onLoginError carries no detail, so the view cannot tell which request failed.
 */
public interface SignInContract {
  public interface Presenter extends BasePresenter<SignInContract.View> {
    void loginWithFacebook(String token, String deviceToken);

    void loginWithGoogle(String token, String deviceToken);
  }

  public interface View {
    void onLoginRefused();

    void onLoginError();

    void onLoginSuccess();
  }
}
