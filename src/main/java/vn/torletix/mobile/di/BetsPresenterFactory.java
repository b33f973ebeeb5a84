/*
 * Supplies BetsContract.BetsPresenter to Dagger by calling PresenterModule.provideBetsPresenter.
 * Construction, directly or through create, only stores the module and three providers. Each get()
 * reads ApiService, SharedPreferences and CompositeDisposable from them in that order and rejects
 * a null presenter.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.minigame.BetsContract;

public final class BetsPresenterFactory implements Factory<BetsContract.BetsPresenter> {
  private final PresenterModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public BetsPresenterFactory(
      PresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public BetsContract.BetsPresenter get() {
    // Providers are read on each call, so whether successive presenters share an ApiService or a
    // CompositeDisposable depends on how those bindings are scoped. A null from the module throws
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideBetsPresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<BetsContract.BetsPresenter> create(
      PresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new BetsPresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
