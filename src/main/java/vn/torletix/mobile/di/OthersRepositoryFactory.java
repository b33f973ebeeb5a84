package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.VideosByGameContract;

/**
 * Builds the presenter injected into VideosByGameActivity through AppModule2.provideOthers.
 */
public final class OthersRepositoryFactory implements Factory<VideosByGameContract.VideosByGamePresenter> {

    private final AppModule2 appModule;
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<ApiService> apiProvider;

    public OthersRepositoryFactory(AppModule2 appModule,
                                   Provider<SharedPreferences> prefsProvider,
                                   Provider<ApiService> apiProvider) {
        this.appModule = appModule;
        this.prefsProvider = prefsProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public VideosByGameContract.VideosByGamePresenter get() {
        return provideOthersRepository();
    }

    /**
     * Both providers are read on every call, not at construction, so an unwrapped factory builds a
     * new presenter per get(). Note that provideOthers takes SharedPreferences before ApiService.
     */
    public VideosByGameContract.VideosByGamePresenter provideOthersRepository() {
        // A null result from AppModule2 becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(appModule.provideVideosByGamePresenter(prefsProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideosByGameContract.VideosByGamePresenter> create(AppModule2 module,
                                                                             Provider<SharedPreferences> prefsProvider,
                                                                             Provider<ApiService> apiProvider) {
        return new OthersRepositoryFactory(module, prefsProvider, apiProvider);
    }
}
