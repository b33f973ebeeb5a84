/*
 * Supplies SearchContract.Presenter to Dagger through PresenterModule.provideSearchPresenter. The
 * module and the providers for SharedPreferences, ApiService and CompositeDisposable are stored
 * when the factory is made. get() resolves them in that order, forwards them and rejects a null
 * result.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.search.SearchContract;

public final class SearchPresenterFactory implements Factory<SearchContract.Presenter> {
  private final PresenterModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public SearchPresenterFactory(
      PresenterModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public SearchContract.Presenter get() {
    // All three providers are read again on every call, so each get() invokes the module once
    // more. Whether the presenter or its inputs are reused depends on the bindings' scopes.
    return Preconditions.checkNotNull(
        module.provideSearchPresenter(
            sharedPreferencesProvider.get(), apiServiceProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same argument order as the constructor: preferences, api, disposable.
   */
  public static Factory<SearchContract.Presenter> create(
      PresenterModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new SearchPresenterFactory(
        module, sharedPreferencesProvider, apiServiceProvider, disposableProvider);
  }
}
