/*
 * Bridges PresenterModule.provideNotificationDetailPresenter to Dagger's Factory interface. The
 * constructor keeps the module and providers as given. get reads the api, preferences and
 * disposable providers and passes the values on, and the module hands them to
 * NotificationDetailPresenter in that same order. Only the returned presenter is null-checked; the
 * three values read from the providers go through as they are.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.notification.NotificationDetailContract;

/**
 * Api-first order matches provideNotificationDetailPresenter, the opposite of
 * NotificationListPresenterFactory, so the two cannot share one argument list.
 */
public final class NotificationDetailPresenterFactory implements Factory<NotificationDetailContract.Presenter> {
  private final PresenterModule module;

  /**
   * Provider fields are declared in the order get reads them, which also matches the constructor
   * and create.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public NotificationDetailPresenterFactory(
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
  public NotificationDetailContract.Presenter get() {
    // Each call yields a new NotificationDetailPresenter, and the disposable is whatever
    // disposableProvider returns at that call.
    return Preconditions.checkNotNull(
        module.provideNotificationDetailPresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the Factory type and forwards its four arguments to the constructor unchanged.
   */
  public static Factory<NotificationDetailContract.Presenter> create(
      PresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new NotificationDetailPresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
