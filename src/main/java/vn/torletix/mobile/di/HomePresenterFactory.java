/*
 * Turns the module call into a Dagger Factory for the home presenter. The constructor and create
 * record the module and the ApiService, SharedPreferences and CompositeDisposable providers. get()
 * resolves them and passes the results on, and checkNotNull turns a null module result into a
 * thrown exception with the message shown.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.tabhome.HomeContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Supplies HomeContract.Presenter through TabPresenterModule.provideHomePresenter. The three
 * providers are kept unread until get() runs.
 */
public final class HomePresenterFactory implements Factory<HomeContract.Presenter> {
  /**
   * This module type also sits behind the dashboard, category games, video list and disposable
   * factories. It is distinct from PresenterModule.
   */
  private final TabPresenterModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public HomePresenterFactory(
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
  public HomeContract.Presenter get() {
    // Each get() reads all three providers again and calls the module again. Argument order
    // follows provideHomePresenter: api, preferences, disposable.
    return Preconditions.checkNotNull(
        module.provideHomePresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a fresh factory on each call, and create and the constructor take arguments in the same
   * order.
   */
  public static Factory<HomeContract.Presenter> create(
      TabPresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new HomePresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
