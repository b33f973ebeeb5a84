/*
 * Creates a new GameVideosDataSource on each create call, giving every instance the same API
 * service, preferences and CompositeDisposable. Because the disposable container is shared,
 * clearing it cancels the pending requests of all sources built by this factory.
 */
package vn.torletix.mobile.main.category;

import android.content.SharedPreferences;

import androidx.paging.DataSource;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.network.ApiService;

public final class GameVideosDataSourceFactory extends DataSource.Factory<Integer, GameVideos> {
   private final ApiService api;
   private final SharedPreferences preferences;
   private final CompositeDisposable disposables;

   public DataSource<Integer, GameVideos> create() {
      return new GameVideosDataSource(this.api, this.preferences, this.disposables);
   }

   public GameVideosDataSourceFactory(ApiService api, SharedPreferences preferences,
                                      CompositeDisposable disposable) {
      super();
      Intrinsics.checkParameterIsNotNull(api, "api");
      Intrinsics.checkParameterIsNotNull(disposable, "disposable");
      this.api = api;
      // Preferences are not null-checked here; a null value makes the data source skip loading.
      this.preferences = preferences;
      this.disposables = disposable;
   }
}
