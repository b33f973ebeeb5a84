/*
 * Gives Dagger an EditMyProfileContract.Presenter by calling
 * PresenterModule.provideEditMyProfilePresenter. It holds the module plus providers for
 * SharedPreferences, ApiService and CompositeDisposable, fixed at construction or through create.
 * They are resolved only inside get(), where a null presenter makes checkNotNull throw.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.EditMyProfileContract;

public final class EditMyProfilePresenterFactory implements Factory<EditMyProfileContract.Presenter> {
  private final PresenterModule module;

  /**
   * Comes before apiServiceProvider, as in the constructor and in the module call, which both take
   * preferences first. Swapping the two arguments would not compile, because the provider types
   * differ.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public EditMyProfilePresenterFactory(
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
  public EditMyProfileContract.Presenter get() {
    // Each call yields a new EditMyProfilePresenter from PresenterModule. Providers are read every
    // time, so whether instances are shared depends on their scoping.
    return Preconditions.checkNotNull(
        module.provideEditMyProfilePresenter(
            sharedPreferencesProvider.get(), apiServiceProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Parameter order here is preferences, api, disposable, unlike api-first factories such as
   * HomePresenterFactory.
   */
  public static Factory<EditMyProfileContract.Presenter> create(
      PresenterModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new EditMyProfilePresenterFactory(
        module, sharedPreferencesProvider, apiServiceProvider, disposableProvider);
  }
}
