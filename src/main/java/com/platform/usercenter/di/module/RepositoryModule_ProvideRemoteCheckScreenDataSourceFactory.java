/*
 * Provider for the Remote RemoteCheckScreenDataSource: get() fetches Retrofit, passes it to
 * RepositoryModule.provideRemoteCheckScreenDataSource and returns the non-null result. The static
 * create builds the factory from the module and a Retrofit provider, and the static provide runs
 * one provision directly.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteCheckScreenDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * RemoteCheckScreenDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteCheckScreenDataSourceFactory implements Factory<RemoteCheckScreenDataSource> {
  // Module instance whose provider method does the actual construction.
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteCheckScreenDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteCheckScreenDataSource get() {
    // Each call builds a new data source around a new CheckBindScreenApi proxy.
    return provideRemoteCheckScreenDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideRemoteCheckScreenDataSourceFactory create(
      RepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteCheckScreenDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteCheckScreenDataSource provideRemoteCheckScreenDataSource(
      RepositoryModule instance, Retrofit retrofit) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteCheckScreenDataSource(retrofit));
  }
}
