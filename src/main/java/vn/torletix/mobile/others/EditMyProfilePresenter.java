/*
 * Backs the edit-profile screen. attachView reads the user data passed in the launching intent and
 * shows it. updateProfile copies the edited fields onto that object, then sends them to the server
 * with the stored authorization token. The request runs on the IO scheduler and its response
 * arrives on the main thread, where code 0 calls onSaveSuccess and any other code shows the server
 * message; failures are only logged. Each subscription goes into the shared disposable container
 * so its owner can cancel pending requests.
 */
package vn.torletix.mobile.others;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ObjectDataResponse;

public final class EditMyProfilePresenter implements EditMyProfileContract.Presenter {
  private EditMyProfileContract.View view;
  private UserData userData;
  private SharedPreferences preferences;
  private ApiService api;
  private CompositeDisposable disposables;

  @Override
  public UserData getUserData() {
    return this.userData;
  }

  @Override
  public UserData parseUserData(Intent intent) {
    UserData data;
    if (intent != null) {
      data = intent.getParcelableExtra("user_data");
    } else {
      data = null;
    }

    return data;
  }

  @Override
  public void updateProfile(String username, String birthday, String gender, String email) {
    DebugLog.instance.log(String.valueOf(birthday));
    // The local object is changed before the request is sent, so it keeps the new values even when
    // no token is stored or the server rejects the update.
    UserData data = this.userData;
    if (data != null) {
      data.setName(username);
    }

    data = this.userData;
    if (data != null) {
      data.setDob(birthday);
    }

    data = this.userData;
    if (data != null) {
      data.setGender(gender);
    }

    data = this.userData;
    if (data != null) {
      data.setEmail(email);
    }

    SharedPreferences prefs = this.preferences;
    if (prefs != null) {
      Disposable subscription = null;
      // Without a stored token no request is made and the view gets no callback.
      String token = prefs.getString("Authorization", null);
      if (token != null) {
        ApiService service = this.api;
        if (service != null) {
          // Null fields are sent as empty strings; for example, a null gender is sent as "".
          Single<ObjectDataResponse<Object>> request = service.updateUser(token,
                  username != null ? username : "",
                  email != null ? email : "",
                  birthday != null ? birthday : "",
                  gender != null ? gender : "");
          if (request != null) {
            Single<ObjectDataResponse<Object>> observed = request.observeOn(AndroidSchedulers.mainThread());
            if (observed != null) {
              Single<ObjectDataResponse<Object>> scheduled = observed.subscribeOn(Schedulers.io());
              if (scheduled != null) {
                subscription = scheduled.subscribe(new Consumer<ObjectDataResponse<Object>>() {
                  @Override
                  public final void accept(ObjectDataResponse<Object> response) {
                    if (response.getCode() == 0) {
                      EditMyProfileContract.View current = EditMyProfilePresenter.this.view;
                      if (current != null) {
                        current.onSaveSuccess();
                      }
                    } else {
                      EditMyProfileContract.View current = EditMyProfilePresenter.this.view;
                      if (current != null) {
                        current.showMessage(response.getMessage());
                      }
                    }
                  }
                }, ThrowableLogger.INSTANCE);
              }
            }
          }
        }

        if (subscription != null) {
          CompositeDisposable composite = this.disposables;
          if (composite != null) {
            composite.add(subscription);
          }
        }
      }
    }

  }

  @Override
  public void attachView(EditMyProfileContract.View view) {
    this.view = view;
    this.userData = this.parseUserData(((Activity)view).getIntent());
    EditMyProfileContract.View current = this.view;
    if (current != null) {
      current.showUserData(this.userData);
    }

  }

  public EditMyProfilePresenter(SharedPreferences preferences, ApiService api, CompositeDisposable disposables) {
    this.preferences = preferences;
    this.api = api;
    this.disposables = disposables;
  }
}
