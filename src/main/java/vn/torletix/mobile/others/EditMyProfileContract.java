/*
 * Defines the edit-profile exchange: the presenter reads user data from an intent and submits
 * edits, while the view shows that data, displays server messages and reacts to a successful save.
 */
package vn.torletix.mobile.others;

import android.content.Intent;

import vn.torletix.mobile.UserData;
import vn.torletix.mobile.BasePresenter;

public interface EditMyProfileContract {
  public interface Presenter extends BasePresenter<EditMyProfileContract.View> {
    UserData getUserData();

    void updateProfile(String username, String birthday, String gender, String email);

    UserData parseUserData(Intent intent);
  }

  public interface View {
    void showUserData(UserData userData);

    void showMessage(String message);

    void onSaveSuccess();
  }
}
