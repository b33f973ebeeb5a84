/*
 * Exposes the module call as a Dagger Factory of VideoListContract.ListPresenter. Construction,
 * directly or through create, stores the module and the providers for ApiService,
 * SharedPreferences and CompositeDisposable without reading them. get() resolves all three and
 * hands them to the module, and checkNotNull throws with the message below if the module returns
 * null.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.category.VideoListContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Supplies VideoListContract.ListPresenter, which is built by
 * TabPresenterModule.provideVideoListPresenter. Keep this call in step if that method is renamed.
 */
public final class VideoListPresenterFactory implements Factory<VideoListContract.ListPresenter> {
  /**
   * The same module type that the home, dashboard, category games and disposable factories call.
   */
  private final TabPresenterModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Its value goes to the module as the last argument, and the factory itself never disposes it.
   */
  private final Provider<CompositeDisposable> disposableProvider;

  public VideoListPresenterFactory(
      TabPresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public VideoListContract.ListPresenter get() {
    // Each get() reads all three providers again and passes them api first, then preferences, then
    // disposable, as provideVideoListPresenter declares.
    return Preconditions.checkNotNull(
        module.provideVideoListPresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory per call, and nothing is cached.
   */
  public static Factory<VideoListContract.ListPresenter> create(
      TabPresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new VideoListPresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
