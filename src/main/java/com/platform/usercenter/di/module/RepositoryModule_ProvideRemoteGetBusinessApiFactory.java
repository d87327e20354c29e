/*
 * Provider for the Remote RemoteGetBusinessDataSource. Unlike the other data-source factories
 * here, it depends on Provider<ConfigApi> rather than on Retrofit: get() resolves the API and
 * passes it to RepositoryModule.provideRemoteGetBusinessApi, which wraps it.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.api.ConfigApi;
import com.platform.usercenter.repository.remote.RemoteGetBusinessDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * RemoteGetBusinessDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteGetBusinessApiFactory implements Factory<RemoteGetBusinessDataSource> {
  private final RepositoryModule module;

  // Supplies the unqualified ConfigApi binding, not a Retrofit instance.
  private final Provider<ConfigApi> apiProvider;

  public RepositoryModule_ProvideRemoteGetBusinessApiFactory(RepositoryModule module,
      Provider<ConfigApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteGetBusinessDataSource get() {
    // One ConfigApi is fetched per get() and wrapped in a new data source.
    return provideRemoteGetBusinessApi(module, apiProvider.get());
  }

  public static RepositoryModule_ProvideRemoteGetBusinessApiFactory create(RepositoryModule module,
      Provider<ConfigApi> apiProvider) {
    return new RepositoryModule_ProvideRemoteGetBusinessApiFactory(module, apiProvider);
  }

  public static RemoteGetBusinessDataSource provideRemoteGetBusinessApi(RepositoryModule instance,
      ConfigApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteGetBusinessApi(api));
  }
}
