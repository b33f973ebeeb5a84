/*
 * Hands the paging library a new IncomingEventsDataSource on each create and passes on this
 * factory's preferences, api and disposable container unchanged.
 */
package vn.torletix.mobile.main.events;

import android.content.SharedPreferences;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;
import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.network.ApiService;

/**
 * Every source it creates shares the same preferences, api and disposable container, so disposing
 * it cancels loads from earlier sources too.
 */
public final class IncomingEventsDataSourceFactory extends DataSource.Factory<Integer, LiveEvent> {
   /**
    * Never null after construction, so every source made here can read the Authorization token.
    */
   private final SharedPreferences preferences;
   private final ApiService apiService;
   /**
    * Shared by every created source; this factory only passes it along and never disposes it.
    */
   private final CompositeDisposable disposable;

   public IncomingEventsDataSourceFactory(SharedPreferences preferences, ApiService api, CompositeDisposable disposable) {
      super();
      // Unlike the source's own constructor, this one rejects null preferences; the error names
      // the parameter sharedPreferences.
      Intrinsics.checkParameterIsNotNull(preferences, "sharedPreferences");
      Intrinsics.checkParameterIsNotNull(api, "api");
      Intrinsics.checkParameterIsNotNull(disposable, "disposable");
      this.preferences = preferences;
      this.apiService = api;
      this.disposable = disposable;
   }

   @Override
   public DataSource<Integer, LiveEvent> create() {
      // A fresh source is built on every call, for example after the previous one is invalidated.
      return new IncomingEventsDataSource(this.preferences, this.apiService, this.disposable);
   }
}
