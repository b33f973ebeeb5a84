package vn.torletix.mobile.others;

import vn.torletix.mobile.ValueConsumer;

/**
 * onError carries no detail, so the view cannot tell which request failed.
 */
public interface SignInContract {
  public interface Presenter extends ValueConsumer<SignInContract.View> {
    void signIn(String username, String password);

    void signUp(String username, String password);
  }

  public interface View {
    void onSignUpSuccess();

    void onSignInSuccess();

    void onError();
  }
}
