/*
 * Connects PresenterModule.provideSearchResultPresenter to Dagger's Factory interface. The
 * constructor stores the module and the api, preferences and disposable providers. get delegates
 * to provideSearchResultPresenter, which reads all three in api, preferences, disposable order and
 * passes them to the module in one call.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.search.SearchResultContract;

/**
 * Builds the search-result presenter from the module, pulling each dependency from its provider anew on
 * every call.
 */
public final class SearchResultPresenterFactory implements Factory<SearchResultContract.Presenter> {
  private final PresenterModule module;

  private final Provider<ApiService> apiProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public SearchResultPresenterFactory(PresenterModule module, Provider<ApiService> apiProvider,
      Provider<SharedPreferences> prefsProvider, Provider<CompositeDisposable> disposableProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public SearchResultContract.Presenter get() {
    return provideSearchResultPresenter();
  }

  public SearchResultContract.Presenter provideSearchResultPresenter() {
    // If the module returns null, this throws NullPointerException with the message instead of
    // handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideSearchResultPresenter(apiProvider.get(), prefsProvider.get(), disposableProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point; the argument order matches the constructor's.
   */
  public static Factory<SearchResultContract.Presenter> create(PresenterModule module,
      Provider<ApiService> apiProvider, Provider<SharedPreferences> prefsProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new SearchResultPresenterFactory(module, apiProvider, prefsProvider, disposableProvider);
  }
}
