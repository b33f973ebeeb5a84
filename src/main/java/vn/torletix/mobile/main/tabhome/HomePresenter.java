/*
 * Fetches home content for an attached view and reacts to an expired session. attachView stores
 * the view and starts loadHomeContent at once. loadHomeContent reads the Authorization token from
 * preferences, calls the API on the io scheduler and delivers the response on the Android main
 * thread. A 401 code clears the stored Authorization, avatar and search_suggest entries and tells
 * the view the session expired; any other code hands the response data to showContent. Each
 * subscription goes into the injected CompositeDisposable, and stream errors go to ErrorLogger.
 */
package vn.torletix.mobile.main.tabhome;

import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ObjectDataResponse;

public final class HomePresenter implements HomeContract.Presenter {
   private HomeContract.View view;
   private final ApiService api;
   /**
    * May be null, in which case loadHomeContent does nothing.
    */
   private final SharedPreferences prefs;
   /**
    * Each request's subscription is added here, so disposing this container cancels any request
    * still pending.
    */
   private final CompositeDisposable disposable;

   public HomePresenter(ApiService api, SharedPreferences prefs, CompositeDisposable disposable) {
      Intrinsics.checkParameterIsNotNull(api, "api");
      Intrinsics.checkParameterIsNotNull(disposable, "disposable");
      this.api = api;
      this.prefs = prefs;
      this.disposable = disposable;
   }

   @Override
   public void loadHomeContent() {
      SharedPreferences preferences = this.prefs;
      if (preferences != null) {
         String token;
         // Without a stored token no request is made, and the view receives neither callback.
         if ((token = preferences.getString("Authorization", null)) != null) {
            this.disposable.add(this.api.getHome(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ObjectDataResponse<HomeContent>>() {
               @Override
               public final void accept(ObjectDataResponse<HomeContent> response) {
                  DebugLog logger = DebugLog.instance;
                  String message = "getHomeContent " + response;
                  logger.log(message);
                  // Only the response code picks the branch: 401 ends the session, while every
                  // other code, error codes included, goes to showContent with whatever getData
                  // returns.
                  if (response.getCode() == 401) {
                     // Session expired: drop the stored credentials.
                     SharedPreferences.Editor editor = HomePresenter.this.getPreferences(HomePresenter.this).edit();
                     Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
                     editor.putString("Authorization", null);
                     editor.putString("avatar", null);
                     editor.putString("search_suggest", null);
                     editor.apply();
                     // The view field is read when the response arrives, not when the request
                     // started; if it is null then, the result is dropped.
                     HomeContract.View view = HomePresenter.this.getView(HomePresenter.this);
                     if (view != null) {
                        view.showSessionExpired();
                     }
                  } else {
                     HomeContract.View view = HomePresenter.this.getView(HomePresenter.this);
                     if (view != null) {
                        view.showContent(response.getData());
                     }
                  }

               }
            }, ErrorLogger.instance));
         }
      }

   }

   @Override
   public void attachView(HomeContract.View view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      this.view = view;
      // Loading starts on every attach, so attaching twice issues two requests.
      this.loadHomeContent();
   }

   // Accessors used by the response callback.
   public static final SharedPreferences getPreferences(HomePresenter presenter) {
      return presenter.prefs;
   }

   public static final HomeContract.View getView(HomePresenter presenter) {
      return presenter.view;
   }
}
