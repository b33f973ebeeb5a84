package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import b.a.b_2;
import b.a.c_2;

import javax.a.a_2;

import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.search.SearchResultContract;

/**
 * Builds the search presenter from the module, pulling each dependency from its provider anew on
 * every call.
 */
public final class SearchPresenterFactory implements b_2<SearchResultContract.Presenter> {
  private final AppModule2 module;

  private final a_2<ApiService> apiProvider;

  private final a_2<SharedPreferences> prefsProvider;

  private final a_2<c.b.b.a_2> disposableProvider;

  public SearchPresenterFactory(AppModule2 module, a_2<ApiService> apiProvider,
      a_2<SharedPreferences> prefsProvider, a_2<c.b.b.a_2> disposableProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public SearchResultContract.Presenter a() {
    return provideSearchPresenter();
  }

  public SearchResultContract.Presenter provideSearchPresenter() {
    return c_2.a(
        module.searchResultPresenter(apiProvider.a(), prefsProvider.a(), disposableProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<SearchResultContract.Presenter> create(AppModule2 module,
      a_2<ApiService> apiProvider, a_2<SharedPreferences> prefsProvider,
      a_2<c.b.b.a_2> disposableProvider) {
    return new SearchPresenterFactory(module, apiProvider, prefsProvider, disposableProvider);
  }
}
