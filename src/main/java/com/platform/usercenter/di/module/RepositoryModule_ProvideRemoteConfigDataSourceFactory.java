/*
 * Provider for the Remote RemoteConfigDataSource: get() resolves Retrofit through its provider and
 * calls RepositoryModule.provideRemoteConfigDataSource, which creates its own ConfigApi proxy
 * instead of using the ConfigApi binding.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteConfigDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * RemoteConfigDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteConfigDataSourceFactory implements Factory<RemoteConfigDataSource> {
  private final RepositoryModule module;

  // Resolved on every get(), so Retrofit is not touched until a data source is requested.
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteConfigDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteConfigDataSource get() {
    return provideRemoteConfigDataSource(module, retrofitProvider.get());
  }

  // Static helper equivalent to the constructor.
  public static RepositoryModule_ProvideRemoteConfigDataSourceFactory create(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteConfigDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteConfigDataSource provideRemoteConfigDataSource(RepositoryModule instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfigDataSource(retrofit));
  }
}
