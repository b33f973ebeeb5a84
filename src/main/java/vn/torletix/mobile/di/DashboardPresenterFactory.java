/*
 * Lets Dagger obtain MyDashboardContract.DashboardPresenter. The constructor and create only
 * capture the module and the providers for ApiService, SharedPreferences and CompositeDisposable.
 * Nothing is resolved until get() forwards the three values, and it throws if the module returns
 * null.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.tabmyprofile.MyDashboardContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Supplies MyDashboardContract.DashboardPresenter, which is built by
 * TabPresenterModule.provideDashboardPresenter.
 */
public final class DashboardPresenterFactory implements Factory<MyDashboardContract.DashboardPresenter> {
  /**
   * The same module type backs the home, category games, video list and disposable factories in
   * this package.
   */
  private final TabPresenterModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Its source depends on the component. DisposableFactory is one Factory that supplies a
   * CompositeDisposable, taking it from TabPresenterModule.provideDisposable.
   */
  private final Provider<CompositeDisposable> disposableProvider;

  public DashboardPresenterFactory(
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
  public MyDashboardContract.DashboardPresenter get() {
    // Providers are read on every call in provideDashboardPresenter's order: api, preferences,
    // disposable. The module's result must not be null.
    return Preconditions.checkNotNull(
        module.provideDashboardPresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, and each call builds a separate factory.
   */
  public static Factory<MyDashboardContract.DashboardPresenter> create(
      TabPresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new DashboardPresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
