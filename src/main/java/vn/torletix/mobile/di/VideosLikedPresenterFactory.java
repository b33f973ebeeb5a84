/*
 * Produces the liked-videos presenter for dependency injection. get delegates to
 * provideVideosLikedPresenter, which takes one value from each of the three providers and passes
 * them to the module's provides method. The factory keeps no presenter of its own, so any reuse
 * must come from the module or from whatever wraps this factory. create only wraps the
 * constructor.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Builds the presenter injected into VideosLikedActivity through PresenterModule.provideVideosLikedPresenter.
 */
public final class VideosLikedPresenterFactory implements Factory<VideosLikedContract.Presenter> {

    /**
     * The module whose provideVideosLikedPresenter builds the presenter; it is called once per
     * get.
     */
    private final PresenterModule module;
    /**
     * Providers are stored instead of their values, so each get resolves its dependencies at that
     * moment.
     */
    private final Provider<ApiService> apiProvider;
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<CompositeDisposable> disposableProvider;

    public VideosLikedPresenterFactory(PresenterModule module,
                                      Provider<ApiService> apiProvider,
                                      Provider<SharedPreferences> prefsProvider,
                                      Provider<CompositeDisposable> disposableProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.prefsProvider = prefsProvider;
        this.disposableProvider = disposableProvider;
    }

    @Override
    public VideosLikedContract.Presenter get() {
        // Each call goes through the module again; nothing is cached at this level.
        return provideVideosLikedPresenter();
    }

    /**
     * All three providers are read on each call. The CompositeDisposable is shared with the other
     * presenters of the same ActivityComponent because DaggerAppComponent memoizes it.
     */
    public VideosLikedContract.Presenter provideVideosLikedPresenter() {
        // Argument order is ApiService, SharedPreferences, CompositeDisposable. A null result
        // throws NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideVideosLikedPresenter(apiProvider.get(),
                prefsProvider.get(),
                disposableProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Arguments are stored as given, without null checks; the result is typed as the Factory
     * interface.
     */
    public static Factory<VideosLikedContract.Presenter> create(PresenterModule module,
                                                                Provider<ApiService> apiProvider,
                                                                Provider<SharedPreferences> prefsProvider,
                                                                Provider<CompositeDisposable> disposableProvider) {
        return new VideosLikedPresenterFactory(module, apiProvider, prefsProvider, disposableProvider);
    }
}
