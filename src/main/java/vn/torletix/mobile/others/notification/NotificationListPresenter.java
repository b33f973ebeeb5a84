/*
 * Reads the stored token and calls the notification endpoints on the IO scheduler, then delivers
 * replies on the main thread, where they update the attached view. Every subscription goes into
 * the shared CompositeDisposable, so disposing it cancels pending calls and drops their callbacks.
 * Both delete operations chain into loadNotifications after success, so a delete ends with the
 * view showing the server's current list. Callbacks reread the view field each time instead of
 * capturing it, so a reply reaches whichever view is attached when it arrives.
 */
package vn.torletix.mobile.others.notification;

import android.content.SharedPreferences;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ObjectDataResponse;

/**
 * Every request needs a token stored under "Authorization". With no preferences or no token the
 * call does nothing, and errors are only printed.
 */
public final class NotificationListPresenter implements NotificationListContract.Presenter {
   /**
    * Null until attachView runs, and replaceable later. Every use first copies it to a local and
    * checks that local for null.
    */
   private NotificationListContract.View view;
   private final ApiService api;
   private final SharedPreferences preferences;
   /**
    * Owned by the caller: this class only adds to it and never clears or disposes it.
    */
   private final CompositeDisposable disposables;

   @Override
   public void attachView(NotificationListContract.View view) {
      this.view = view;
   }

   @Override
   public void loadNotifications() {
      // Loading is shown before the token check; with no token it is hidden again below.
      NotificationListContract.View currentView = this.view;
      if(currentView != null) {
         currentView.showLoading();
      }

      String token;
      SharedPreferences prefs;
      // The condition short-circuits, so with null preferences getString is never called. The
      // token is sent exactly as stored, with no prefix added here.
      if((prefs = this.preferences) != null && (token = prefs.getString("Authorization", null)) != null) {
         // subscribeOn moves the request to an IO thread and observeOn brings both consumers back
         // to the main thread, so all view calls run there. The returned Disposable joins the
         // shared container.
         this.disposables.add(this.api.getNotifications(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ObjectDataResponse<Notifications>>() {
            @Override
            public final void accept(ObjectDataResponse<Notifications> response) {
               // A null list throws inside the success handler. An empty list goes to showEmpty,
               // not showNotifications.
               ArrayList<Notification> data = response.getData().getData();
               // RxJava passes an exception thrown by the success consumer on to the error
               // consumer below. So a null list still ends with hideLoading and a printed trace.
               if(data == null) {
                  throw new NullPointerException();
               }

               NotificationListContract.View currentView;
               // Example: a reply with zero items calls only showEmpty. A reply with three items
               // passes that same list instance to showNotifications.
               if(data.isEmpty()) {
                  currentView = NotificationListPresenter.this.view;
                  if(currentView != null) {
                     currentView.showEmpty();
                  }
               } else {
                  currentView = NotificationListPresenter.this.view;
                  if(currentView != null) {
                     currentView.showNotifications(data);
                  }
               }

               // hideLoading runs after either branch, so the spinner stops for both empty and
               // non-empty results.
               currentView = NotificationListPresenter.this.view;
               if(currentView != null) {
                  currentView.hideLoading();
               }

            }
         }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable ex) {
               // Every failure ends here, whether from the network or thrown by the success
               // handler: the spinner stops and the view gets no other signal.
               NotificationListContract.View currentView = NotificationListPresenter.this.view;
               if(currentView != null) {
                  currentView.hideLoading();
               }

               ex.printStackTrace();
            }
         }));
      } else if(currentView != null) {
         // No request is made on this path, so nothing is added to disposables.
         currentView.hideLoading();
      }
   }

   @Override
   public void markAsRead(int id) {
      String token;
      SharedPreferences prefs;
      // No loading state is shown for this call, and the list is not reloaded, so the view is not
      // refreshed here.
      if((prefs = this.preferences) != null && (token = prefs.getString("Authorization", null)) != null) {
         // The response is ignored. The shared consumers print failures and report nothing to the
         // view.
         this.disposables.add(this.api.markNotificationRead(token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpSuccessConsumer.instance, ErrorLogConsumer.instance));
      }

   }

   @Override
   public void deleteAll() {
      String token;
      SharedPreferences prefs;
      if((prefs = this.preferences) != null && (token = prefs.getString("Authorization", null)) != null) {
         // deleteAll shows no loading of its own. Its handlers hide any spinner already up, and on
         // success the reload starts its own spinner.
         this.disposables.add(this.api.deleteAllNotifications(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ObjectDataResponse<Object>>() {
            @Override
            public final void accept(ObjectDataResponse<Object> response) {
               // This reloads the list so the view shows the server state after deletion.
               // hideLoading runs first, so the reload's own loading stays until its reply.
               NotificationListContract.View currentView = NotificationListPresenter.this.view;
               if(currentView != null) {
                  currentView.hideLoading();
               }
               // Runs on the main thread and subscribes a fresh getNotifications, so a successful
               // delete costs two round trips.
               NotificationListPresenter.this.loadNotifications();

            }
         }, new Consumer<Throwable>() {
            // On failure no reload happens, so the view keeps the list it had before the delete.
            @Override
            public final void accept(Throwable ex) {
               NotificationListContract.View currentView = NotificationListPresenter.this.view;
               if(currentView != null) {
                  currentView.hideLoading();
               }

               ex.printStackTrace();
            }
         }));
      }
   }

   @Override
   public void deleteNotification(int id) {
      String token;
      SharedPreferences prefs;
      if((prefs = this.preferences) != null && (token = prefs.getString("Authorization", null)) != null) {
         // Same flow as deleteAll but for one id: success hides loading and reloads, failure hides
         // loading and prints the trace.
         this.disposables.add(this.api.deleteNotification(token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ObjectDataResponse<Object>>() {
            @Override
            public final void accept(ObjectDataResponse<Object> response) {
               // This reloads the list from the server rather than editing the local copy, so the
               // view matches the server after one item is deleted.
               NotificationListContract.View currentView = NotificationListPresenter.this.view;
               if(currentView != null) {
                  currentView.hideLoading();
               }
               // Trace: deleting id 5 sends the delete, then a new getNotifications. The view then
               // shows whatever the server returns now, or showEmpty if that is nothing.
               NotificationListPresenter.this.loadNotifications();

            }
         }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable ex) {
               NotificationListContract.View currentView = NotificationListPresenter.this.view;
               if(currentView != null) {
                  currentView.hideLoading();
               }

               ex.printStackTrace();
            }
         }));
      }
   }

   /**
    * preferences may be null, and every method then skips its request. api and disposable are used
    * without null checks.
    */
   public NotificationListPresenter(ApiService api, SharedPreferences preferences, CompositeDisposable disposable) {
      this.api = api;
      this.preferences = preferences;
      this.disposables = disposable;
   }
}
