/*
 * Provider for the Remote RemoteVerifyInfoDataSource: get() resolves Retrofit through its
 * provider, calls RepositoryModule.provideRemoteVerifyInfoDataSource to wrap a VerifyApi proxy and
 * rejects a null result. create builds the factory from the module and the provider, and the
 * static provide method runs a single provision.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteVerifyInfoDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * RemoteVerifyInfoDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteVerifyInfoDataSourceFactory implements Factory<RemoteVerifyInfoDataSource> {
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteVerifyInfoDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteVerifyInfoDataSource get() {
    // Retrofit is fetched per call and nothing is kept, so each get() yields a new data source.
    return provideRemoteVerifyInfoDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideRemoteVerifyInfoDataSourceFactory create(
      RepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteVerifyInfoDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteVerifyInfoDataSource provideRemoteVerifyInfoDataSource(
      RepositoryModule instance, Retrofit retrofit) {
    // A null from the module triggers NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteVerifyInfoDataSource(retrofit));
  }
}
