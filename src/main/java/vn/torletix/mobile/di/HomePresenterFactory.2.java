package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import b.a.b_2;
import b.a.c_2;

import javax.a.a_2;

import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.SignInContract;

/**
 * Despite its name, this provides the SignInContract presenter, built from the module.
 */
public final class HomePresenterFactory implements b_2<SignInContract.Presenter> {
  private final AppModule2 module;

  private final a_2<SharedPreferences> prefsProvider;

  private final a_2<ApiService> apiProvider;

  public HomePresenterFactory(AppModule2 module, a_2<SharedPreferences> prefsProvider,
      a_2<ApiService> apiProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SignInContract.Presenter a() {
    return provideHomePresenter();
  }

  /**
   * Prefs and api are fetched from their providers on every call, so each call yields whatever the
   * module builds from fresh values.
   */
  public SignInContract.Presenter provideHomePresenter() {
    return c_2.a(module.signInPresenter(prefsProvider.a(), apiProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<SignInContract.Presenter> create(AppModule2 module,
      a_2<SharedPreferences> prefsProvider, a_2<ApiService> apiProvider) {
    return new HomePresenterFactory(module, prefsProvider, apiProvider);
  }
}
