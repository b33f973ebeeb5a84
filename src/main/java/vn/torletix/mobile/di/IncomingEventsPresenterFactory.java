/*
 * Wraps TabPresenterModule.provideIncomingEventsPresenter as a Dagger Factory. Construction stores
 * the module and three providers without reading them. Each get then reads all three and hands
 * them over in a single module call. Unlike its sibling factories, this class makes the module
 * call directly inside get and has no separate provide method.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.events.IncomingEventsContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Supplies IncomingEventsContract.ListPresenter, which is built by
 * TabPresenterModule.provideIncomingEventsPresenter. Renaming either side means updating this call.
 */
public final class IncomingEventsPresenterFactory implements Factory<IncomingEventsContract.ListPresenter> {
  /**
   * The module's provideIncomingEventsPresenter also null-checks each argument, so a provider that
   * yields null fails there, naming the parameter, before the result check here runs.
   */
  private final TabPresenterModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public IncomingEventsPresenterFactory(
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
  public IncomingEventsContract.ListPresenter get() {
    // Each call reads every provider again. The api, preferences, disposable order matches
    // provideIncomingEventsPresenter, and the checkNotNull message forbids a null result.
    return Preconditions.checkNotNull(
        module.provideIncomingEventsPresenter(
            apiServiceProvider.get(), sharedPreferencesProvider.get(), disposableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point; it only forwards the four arguments, in constructor order, to a new
   * instance.
   */
  public static Factory<IncomingEventsContract.ListPresenter> create(
      TabPresenterModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new IncomingEventsPresenterFactory(
        module, apiServiceProvider, sharedPreferencesProvider, disposableProvider);
  }
}
