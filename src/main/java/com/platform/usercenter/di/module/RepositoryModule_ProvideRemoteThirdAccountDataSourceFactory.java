/*
 * Provider for the Remote RemoteThirdAccountDataSource: on each get() it takes Retrofit from the
 * injected provider and calls RepositoryModule.provideRemoteThirdAccountDataSource, which wraps a
 * ThirdAccountApi proxy. The static create and provide methods run the same steps without calling
 * the constructor, or without needing a factory instance.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteThirdAccountDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * RemoteThirdAccountDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteThirdAccountDataSourceFactory implements Factory<RemoteThirdAccountDataSource> {
  private final RepositoryModule module;

  // Queried on every get() and never stored, so the Retrofit binding decides whether instances are
  // shared.
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteThirdAccountDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteThirdAccountDataSource get() {
    return provideRemoteThirdAccountDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideRemoteThirdAccountDataSourceFactory create(
      RepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteThirdAccountDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteThirdAccountDataSource provideRemoteThirdAccountDataSource(
      RepositoryModule instance, Retrofit retrofit) {
    // Throws NullPointerException on a null module result.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteThirdAccountDataSource(retrofit));
  }
}
