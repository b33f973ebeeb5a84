/*
 * Serves PresenterModule.provideVideosByGamePresenter through Dagger's Factory interface, with
 * preferences and api as its only dependencies. The constructor stores the module and both
 * providers without reading them. get delegates to provideVideosByGamePresenter, which makes one
 * module call, and the module then swaps the two values so that VideoListPresenterImpl receives
 * the api first.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.VideosByGameContract;

/**
 * Builds the presenter injected into VideosByGameActivity through PresenterModule.provideVideosByGamePresenter.
 */
public final class VideosByGamePresenterFactory implements Factory<VideosByGameContract.VideosByGamePresenter> {

    /**
     * PresenterModule keeps no state, so the same module object can back this factory and the
     * other PresenterModule factories.
     */
    private final PresenterModule module;
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<ApiService> apiProvider;

    public VideosByGamePresenterFactory(PresenterModule module,
                                   Provider<SharedPreferences> prefsProvider,
                                   Provider<ApiService> apiProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public VideosByGameContract.VideosByGamePresenter get() {
        return provideVideosByGamePresenter();
    }

    /**
     * Both providers are read on every call, not at construction, so an unwrapped factory builds a
     * new presenter per get(). Note that provideVideosByGamePresenter takes SharedPreferences before ApiService.
     */
    public VideosByGameContract.VideosByGamePresenter provideVideosByGamePresenter() {
        // A null result from PresenterModule becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideVideosByGamePresenter(prefsProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point; it forwards the module, the preferences provider and the api provider
     * unchanged to the constructor.
     */
    public static Factory<VideosByGameContract.VideosByGamePresenter> create(PresenterModule module,
                                                                             Provider<SharedPreferences> prefsProvider,
                                                                             Provider<ApiService> apiProvider) {
        return new VideosByGamePresenterFactory(module, prefsProvider, apiProvider);
    }
}
