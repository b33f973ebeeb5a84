package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import b.a.b_2;
import b.a.c_2;

import javax.a.a_2;

import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.VideosByCategoryContract;

/**
 * Provides the VideosByCategoryContract presenter; prefs comes before api, matching the module
 * method's parameter order.
 */
public final class ListPresenterFactory implements b_2<VideosByCategoryContract.Presenter> {
  private final AppModule2 module;

  private final a_2<SharedPreferences> prefsProvider;

  private final a_2<ApiService> apiProvider;

  public ListPresenterFactory(AppModule2 module, a_2<SharedPreferences> prefsProvider,
      a_2<ApiService> apiProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public VideosByCategoryContract.Presenter a() {
    return provideListPresenter();
  }

  /**
   * Nothing is cached here: each call fetches both dependencies again and asks the module for a
   * presenter.
   */
  public VideosByCategoryContract.Presenter provideListPresenter() {
    return c_2.a(module.videosByCategoryPresenter(prefsProvider.a(), apiProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<VideosByCategoryContract.Presenter> create(AppModule2 module,
      a_2<SharedPreferences> prefsProvider, a_2<ApiService> apiProvider) {
    return new ListPresenterFactory(module, prefsProvider, apiProvider);
  }
}
