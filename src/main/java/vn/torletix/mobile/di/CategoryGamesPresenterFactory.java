/*
 * Wraps the module call as a Dagger Factory for the category presenter. The module and the three
 * providers are stored at construction and left unread. get() resolves them and forwards the
 * results, and create simply calls the constructor.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.category.GamesContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Supplies GamesContract.Presenter from TabPresenterModule.provideGamesPresenter, so the module
 * method, not this class's name, decides what gets built.
 */
public final class CategoryGamesPresenterFactory implements Factory<GamesContract.Presenter> {
  /**
   * The module whose provideGamesPresenter does the building. PresenterModule also declares a
   * provideGamesPresenter, but that one returns the minigame GamesContract.GamesPresenter, so the
   * module type decides which presenter comes out.
   */
  private final TabPresenterModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Whatever CompositeDisposable this provider yields on each get() goes straight to the module.
   * This factory never disposes it.
   */
  private final Provider<CompositeDisposable> disposableProvider;

  public CategoryGamesPresenterFactory(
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
  public GamesContract.Presenter get() {
    // Arguments are pulled in provideGamesPresenter's parameter order: api, preferences,
    // disposable. Each call reads all three providers again.
    return Preconditions.checkNotNull(
        module.provideGamesPresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on every call, and no presenter is cached here.
   */
  public static Factory<GamesContract.Presenter> create(
      TabPresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new CategoryGamesPresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
