/*
 * Built with the API client, preferences and disposable container, all kept in final fields. The
 * view is its only mutable state, and each attachView call overwrites it without a null check.
 */
package vn.torletix.mobile.others.notification;

import android.content.SharedPreferences;

import io.reactivex.disposables.CompositeDisposable;
import vn.torletix.mobile.network.ApiService;

/**
 * Presenter of the notification detail screen: stores its dependencies and view.
 */
public final class NotificationDetailPresenter implements NotificationDetailContract.Presenter {
   private final ApiService api;
   private final SharedPreferences preferences;
   private final CompositeDisposable disposables;
   private NotificationDetailContract.View view;

   /**
    * The container arrives from the caller and this class never clears or disposes it.
    */
   public NotificationDetailPresenter(ApiService api, SharedPreferences preferences, CompositeDisposable disposable) {
      this.api = api;
      this.preferences = preferences;
      this.disposables = disposable;
   }

   @Override
   public void attachView(NotificationDetailContract.View view) {
      this.view = view;
   }
}
