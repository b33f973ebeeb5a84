/*
 * Adapts TabPresenterModule to Dagger's Factory interface for the live event list presenter. The
 * constructor only stores the module and three providers. get delegates to
 * provideCurrentEventsPresenter, which reads the api, preferences and disposable providers in the
 * order the module method declares and passes them in one call. The result is null-checked before
 * it is returned, and create is the static way to build the factory.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.events.LiveEventListContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Supplies the LiveEventListContract.ListPresenter injected into CurrentEventFragment. The
 * instance is the EventListPresenterImpl built by TabPresenterModule.provideCurrentEventsPresenter.
 */
public final class CurrentEventsPresenterFactory implements Factory<LiveEventListContract.ListPresenter> {

    /**
     * Held only to call provideCurrentEventsPresenter. TabPresenterModule keeps no state, so one
     * module object can back several factories.
     */
    private final TabPresenterModule module;
    private final Provider<ApiService> apiProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<CompositeDisposable> disposableProvider;

    /**
     * No provider is read here, so building the factory creates none of the three dependencies.
     */
    public CurrentEventsPresenterFactory(TabPresenterModule module,
                                 Provider<ApiService> apiProvider,
                                 Provider<SharedPreferences> sharedPreferencesProvider,
                                 Provider<CompositeDisposable> disposableProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.disposableProvider = disposableProvider;
    }

    /**
     * Providers are resolved here rather than in the constructor, so the ApiService and
     * SharedPreferences are first created on the first get(). Without the DoubleCheck wrapper
     * every call would build a separate presenter.
     */
    public LiveEventListContract.ListPresenter provideCurrentEventsPresenter() {
        // A null return from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideCurrentEventsPresenter(
                        apiProvider.get(),
                        sharedPreferencesProvider.get(),
                        disposableProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LiveEventListContract.ListPresenter get() {
        // Adds nothing to the named method, so callers may use either one and get the same
        // behaviour.
        return provideCurrentEventsPresenter();
    }

    /**
     * Returns the Factory interface type, so callers see only get; the four arguments pass
     * unchanged to the constructor.
     */
    public static Factory<LiveEventListContract.ListPresenter> create(TabPresenterModule module,
                                                                      Provider<ApiService> apiProvider,
                                                                      Provider<SharedPreferences> sharedPreferencesProvider,
                                                                      Provider<CompositeDisposable> disposableProvider) {
        return new CurrentEventsPresenterFactory(module, apiProvider, sharedPreferencesProvider, disposableProvider);
    }
}
