/*
 * Adapts PresenterModule.provideGamesPresenter to a Dagger Factory of the minigame
 * GamesContract.GamesPresenter. It keeps the module and providers for ApiService,
 * SharedPreferences and CompositeDisposable. Each get() reads all three, passes them in that order
 * to the module and throws if the module returns null.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.minigame.GamesContract;

public final class MinigameGamesPresenterFactory implements Factory<GamesContract.GamesPresenter> {
  /**
   * This is a PresenterModule, not a TabPresenterModule. Both modules declare
   * provideGamesPresenter, and this one returns the minigame presenter type rather than the
   * category GamesContract.Presenter.
   */
  private final PresenterModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public MinigameGamesPresenterFactory(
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
  public GamesContract.GamesPresenter get() {
    // Each call returns a new GamesPresenterImpl built by PresenterModule.provideGamesPresenter from
    // the api and preferences providers.
    return Preconditions.checkNotNull(
        module.provideGamesPresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, with the same argument order.
   */
  public static Factory<GamesContract.GamesPresenter> create(
      PresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new MinigameGamesPresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
