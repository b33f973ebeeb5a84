/*
 * Exposes PresenterModule.provideNotificationListPresenter through Dagger's Factory interface. The
 * constructor, the fields and create all follow the module method's order: preferences, api,
 * disposable. get reads the three providers in that order before making one module call. The
 * module then builds NotificationListPresenter with the api first, so the order here follows the
 * module method, not the presenter's constructor.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.notification.NotificationListContract;

/**
 * Preferences-first order follows provideNotificationListPresenter's signature, and the module then
 * reorders the values for the constructor.
 */
public final class NotificationListPresenterFactory implements Factory<NotificationListContract.Presenter> {
  private final PresenterModule module;

  /**
   * Listed before the api provider. Swapping the two in a call to create does not compile, because
   * the two Provider types differ.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public NotificationListPresenterFactory(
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
  public NotificationListContract.Presenter get() {
    // Each call builds a new NotificationListPresenter from freshly pulled provider values. The
    // checkNotNull message forbids a null result.
    return Preconditions.checkNotNull(
        module.provideNotificationListPresenter(
            sharedPreferencesProvider.get(), apiServiceProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that forwards its arguments to the constructor unchanged.
   */
  public static Factory<NotificationListContract.Presenter> create(
      PresenterModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new NotificationListPresenterFactory(
        module, sharedPreferencesProvider, apiServiceProvider, disposableProvider);
  }
}
