/*
 * Turns PresenterModule.provideSignInPresenter into a Dagger Factory that needs only preferences
 * and api, because that method takes no disposable. The constructor stores the providers in
 * preferences, api order, the same order provideSignInPresenter reads them and passes them on. get
 * simply delegates to that method.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.SignInContract;

/**
 * Provides the SignInContract presenter, built from the module.
 */
public final class SignInPresenterFactory implements Factory<SignInContract.Presenter> {
  private final PresenterModule module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ApiService> apiProvider;

  public SignInPresenterFactory(PresenterModule module, Provider<SharedPreferences> prefsProvider,
      Provider<ApiService> apiProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SignInContract.Presenter get() {
    return provideSignInPresenter();
  }

  /**
   * Prefs and api are fetched from their providers on every call, so each call yields whatever the
   * module builds from fresh values.
   */
  public SignInContract.Presenter provideSignInPresenter() {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // presenter.
    return Preconditions.checkNotNull(module.provideSignInPresenter(prefsProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that forwards its three arguments in constructor order.
   */
  public static Factory<SignInContract.Presenter> create(PresenterModule module,
      Provider<SharedPreferences> prefsProvider, Provider<ApiService> apiProvider) {
    return new SignInPresenterFactory(module, prefsProvider, apiProvider);
  }
}
