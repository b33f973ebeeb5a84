/*
 * Feeds PresenterModule.provideVideosByCategoryPresenter from two providers, with no disposable
 * involved. get delegates to the provide method, which reads both providers and makes one module
 * call. The module then passes the api first to CategoryVideosPresenterImpl.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.VideosByCategoryContract;

/**
 * Provides the VideosByCategoryContract presenter; prefs comes before api, matching the module
 * method's parameter order.
 */
public final class VideosByCategoryPresenterFactory implements Factory<VideosByCategoryContract.VideosByCategoryPresenter> {
  private final PresenterModule module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ApiService> apiProvider;

  public VideosByCategoryPresenterFactory(PresenterModule module, Provider<SharedPreferences> prefsProvider,
      Provider<ApiService> apiProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public VideosByCategoryContract.VideosByCategoryPresenter get() {
    return provideVideosByCategoryPresenter();
  }

  /**
   * Nothing is cached here: each call fetches both dependencies again and asks the module for a
   * presenter.
   */
  public VideosByCategoryContract.VideosByCategoryPresenter provideVideosByCategoryPresenter() {
    // A null return throws NullPointerException carrying this message, so callers never receive a
    // null presenter.
    return Preconditions.checkNotNull(module.provideVideosByCategoryPresenter(prefsProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point. Provider<SharedPreferences> and Provider<ApiService> differ in type, so a
   * call with the two swapped does not compile.
   */
  public static Factory<VideosByCategoryContract.VideosByCategoryPresenter> create(PresenterModule module,
      Provider<SharedPreferences> prefsProvider, Provider<ApiService> apiProvider) {
    return new VideosByCategoryPresenterFactory(module, prefsProvider, apiProvider);
  }
}
