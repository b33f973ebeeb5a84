/*
 * Supplies VideoCategoryDataSource instances to the paging library and forwards the constructor's
 * api, nullable preferences and disposable container unchanged to each one.
 */
package vn.torletix.mobile.main.category;

import android.content.SharedPreferences;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;
import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.network.ApiService;

/**
 * Each new source gets the same api, preferences and disposable container, so disposing it cancels
 * loads from earlier sources too.
 */
public final class VideoCategoryDataSourceFactory extends DataSource.Factory<Integer, CategoryVideos> {
   /**
    * Shared by every created source; this factory never disposes it.
    */
   private final CompositeDisposable disposable;
   private final ApiService apiService;
   /**
    * May be null; every source created then loads nothing.
    */
   private final SharedPreferences preferences;

   public VideoCategoryDataSourceFactory(ApiService api, SharedPreferences preferences, CompositeDisposable disposable) {
      super();
      // Same null rules as the source: api and disposable must be non-null, and preferences may be
      // null.
      Intrinsics.checkParameterIsNotNull(api, "api");
      Intrinsics.checkParameterIsNotNull(disposable, "disposable");
      this.apiService = api;
      this.preferences = preferences;
      this.disposable = disposable;
   }

   @Override
   public DataSource<Integer, CategoryVideos> create() {
      // A fresh source is built on every call, for example after the previous one is invalidated.
      return new VideoCategoryDataSource(this.apiService, this.preferences, this.disposable);
   }
}
