/*
 * Builds a BetContract.BetPresenter through PresenterModule.provideBetPresenter for Dagger. The
 * constructor and the static create only store the module and the two providers. get() reads
 * preferences and then ApiService from those providers, passes both to the module and refuses a
 * null result.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.minigame.BetContract;

public final class BetPresenterFactory implements Factory<BetContract.BetPresenter> {
  private final PresenterModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  public BetPresenterFactory(
      PresenterModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public BetContract.BetPresenter get() {
    // Unlike every other presenter factory here, no CompositeDisposable is passed. Arguments go
    // preferences first, then api, matching provideBetPresenter.
    return Preconditions.checkNotNull(
        module.provideBetPresenter(sharedPreferencesProvider.get(), apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BetContract.BetPresenter> create(
      PresenterModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ApiService> apiServiceProvider) {
    return new BetPresenterFactory(module, sharedPreferencesProvider, apiServiceProvider);
  }
}
