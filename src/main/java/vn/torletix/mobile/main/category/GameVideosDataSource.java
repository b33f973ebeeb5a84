/*
 * Pages game sections with their videos from the API for the Paging library, keyed by page number.
 * Each request carries the Authorization token from the shared preferences, runs on the io
 * scheduler and delivers on the main thread. Its Disposable goes into the shared
 * CompositeDisposable so the owner can cancel pending requests. Only forward paging is
 * implemented.
 */
package vn.torletix.mobile.main.category;

import android.content.SharedPreferences;

import androidx.paging.PageKeyedDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ArrayDataResponse;

public final class GameVideosDataSource extends PageKeyedDataSource<Integer, GameVideos> {
   private final ApiService api;
   private final SharedPreferences preferences;
   private final CompositeDisposable disposables;

   public void loadInitial(final LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, GameVideos> callback) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      // With no preferences or no stored token, the callback is never invoked and the list gets no
      // initial page.
      if (this.preferences != null) {
         String token = this.preferences.getString("Authorization", null);
         if (token != null) {
            Disposable disposable = this.api.getVideosByGame(token, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayDataResponse<GameVideos>>() {
               public final void accept(ArrayDataResponse<GameVideos> gameVideosArrayDataResponse) {
                  // Page 1 is fetched first; the keys mark 0 as before and 2 as after, so the
                  // first loadAfter asks for page 2.
                  callback.onResult(gameVideosArrayDataResponse.getListData(), 0, 2);
               }
            }, LoadInitialErrorHandler.INSTANCE);
            this.disposables.add(disposable);
         }
      }

   }


   /**
    * Left empty, so no page before the first one is ever loaded.
    */
   public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, GameVideos> callback) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
   }

   public void loadAfter(final LoadParams<Integer> params, final LoadCallback<Integer, GameVideos> callback) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      if (this.preferences != null) {
         String token = this.preferences.getString("Authorization", null);
         if (token != null) {

            Object key = params.key;
            Intrinsics.checkExpressionValueIsNotNull(key, "params.key");
            // Requests the page number carried in params.key, for example 2 right after the
            // initial load.
            Disposable disposable = this.api.getVideosByGame(token, ((Number)key).intValue()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayDataResponse<GameVideos>>() {
               public final void accept(ArrayDataResponse<GameVideos> it) {
                  // The next key is the current one plus one, so page 2 is followed by 3, then 4.
                  callback.onResult(it.getListData(), ((Number)params.key).intValue() + 1);
               }
            }, LoadErrorHandler.INSTANCE);
            this.disposables.add(disposable);
         }
      }
   }

   public GameVideosDataSource(ApiService api, SharedPreferences preferences,
                               CompositeDisposable disposable) {
      super();
      Intrinsics.checkParameterIsNotNull(api, "api");
      Intrinsics.checkParameterIsNotNull(disposable, "disposable");
      this.api = api;
      this.preferences = preferences;
      this.disposables = disposable;
   }


}
