/*
 * Adapts ApiModule.provideApiService to Dagger's Factory interface: get() pulls the Application
 * from its provider, hands it to the module and rejects a null result.
 */
package vn.torletix.mobile.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import vn.torletix.mobile.network.ApiService;

public final class ApiServiceFactory implements Factory<ApiService> {
  private final ApiModule module;

  private final Provider<Application> applicationProvider;

  public ApiServiceFactory(ApiModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApiService get() {
    // The Application provider is read on every call rather than in the constructor, and a null
    // ApiService from the module makes checkNotNull throw with the message below.
    return Preconditions.checkNotNull(
        module.provideApiService(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiService> create(
      ApiModule module, Provider<Application> applicationProvider) {
    return new ApiServiceFactory(module, applicationProvider);
  }
}
