/*
 * Provider for the Remote RefreshTokenDataSource: get() pulls a Retrofit from the injected
 * provider, passes it to DiffRepositoryModule.provideRefreshTokenDataSource and rejects a null
 * result. The static create and provide methods let callers build the factory, or run one
 * provision, without going through the constructor.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RefreshTokenDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * RefreshTokenDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DiffRepositoryModule_ProvideRefreshTokenDataSourceFactory implements Factory<RefreshTokenDataSource> {
  private final DiffRepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DiffRepositoryModule_ProvideRefreshTokenDataSourceFactory(DiffRepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefreshTokenDataSource get() {
    // Retrofit is fetched on each get() and nothing is cached here, so every call builds a new
    // data source.
    return provideRefreshTokenDataSource(module, retrofitProvider.get());
  }

  public static DiffRepositoryModule_ProvideRefreshTokenDataSourceFactory create(
      DiffRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new DiffRepositoryModule_ProvideRefreshTokenDataSourceFactory(module, retrofitProvider);
  }

  public static RefreshTokenDataSource provideRefreshTokenDataSource(DiffRepositoryModule instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRefreshTokenDataSource(retrofit));
  }
}
