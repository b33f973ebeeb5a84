/*
 * Feeds a paged list of LiveEvent from ApiService.getComingEvents. Every load reads the
 * Authorization token afresh, runs the request on the io scheduler, reports on the main thread and
 * adds its subscription to the caller's CompositeDisposable. Keys form the sequence 1, 2, 3:
 * loadInitial fetches page 1 and hands out 2, and each loadAfter hands out its page plus one.
 * Failures go to IncomingEventsLoadInitialErrorHandler or IncomingEventsLoadAfterErrorHandler.
 */
package vn.torletix.mobile.main.events;

import android.content.SharedPreferences;

import androidx.paging.PageKeyedDataSource;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ArrayDataResponse;

/**
 * Loads upcoming events by server page number, starting at page 1 and only moving forward.
 */
public final class IncomingEventsDataSource extends PageKeyedDataSource<Integer, LiveEvent> {
   /**
    * This constructor accepts null, but IncomingEventsDataSourceFactory rejects null preferences,
    * so sources built by that factory always have them.
    */
   private final SharedPreferences preferences;
   private final ApiService apiService;
   /**
    * Owned by the caller and only added to here, so cancelling requests means disposing or
    * clearing this container.
    */
   private final CompositeDisposable disposable;

   /**
    * preferences may be null. In that case no request is ever made and the list stays empty.
    */
   public IncomingEventsDataSource(SharedPreferences preferences, ApiService api, CompositeDisposable disposable) {
      super();
      // Throws at construction for a null api or disposable, before any load can run.
      Intrinsics.checkParameterIsNotNull(api, "api");
      Intrinsics.checkParameterIsNotNull(disposable, "disposable");
      this.preferences = preferences;
      this.apiService = api;
      this.disposable = disposable;
   }

   @Override
   public void loadInitial(LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, LiveEvent> callback) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      // With no stored "Authorization" token, no request is sent and the callback is never called.
      SharedPreferences prefs = this.preferences;
      if (prefs != null) {
         // Read on each load rather than once at construction, so a later login or logout takes
         // effect on the next page.
         String token = prefs.getString("Authorization", null);
         if (token != null) {
            // loads page 1; the next page to request is 2
            Disposable subscription = this.apiService.getComingEvents(token, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayDataResponse<LiveEvent>>() {
               // Called on the main thread because of observeOn, so the callback runs on that
               // thread.
               @Override
               public final void accept(ArrayDataResponse<LiveEvent> response) {
                  // Previous key 0 and next key 2. loadBefore ignores its key, so nothing loads
                  // ahead of page 1.
                  callback.onResult(response.getListData(), 0, 2);
               }
            }, IncomingEventsLoadInitialErrorHandler.INSTANCE);
            // Added to the shared container so that disposing it cancels the pending request.
            this.disposable.add(subscription);
         }
      }

   }

   /**
    * Never calls the callback, so the list only grows forward.
    */
   @Override
   public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, LiveEvent> callback) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
   }

   @Override
   public void loadAfter(final LoadParams<Integer> params, final LoadCallback<Integer, LiveEvent> callback) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      SharedPreferences prefs = this.preferences;
      if (prefs != null) {
         // A token removed between pages stops loading there; pages already delivered stay in the
         // list.
         String token = prefs.getString("Authorization", null);
         if (token != null) {
            ApiService api = this.apiService;
            // This is the key handed out by the previous result, for example 2 right after the
            // initial load.
            Object key = params.key;
            // Guards the unboxing below, which would otherwise fail on a null key.
            Intrinsics.checkExpressionValueIsNotNull(key, "params.key");
            // The page number comes from the key, so the request after the initial load asks for
            // page 2.
            Disposable subscription = api.getComingEvents(token, ((Number)key).intValue()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayDataResponse<LiveEvent>>() {
               // The callback is skipped on failure, so after an error the list grows no further
               // from that point.
               @Override
               public final void accept(ArrayDataResponse<LiveEvent> response) {
                  // The next key is the requested page plus one, so page 2 yields key 3. On an
                  // error the callback is never called.
                  callback.onResult(response.getListData(), ((Number)params.key).intValue() + 1);
               }
            }, IncomingEventsLoadAfterErrorHandler.INSTANCE);
            // Disposing the shared container also cancels this later page if it has not finished
            // yet.
            this.disposable.add(subscription);
         }
      }

   }
}
