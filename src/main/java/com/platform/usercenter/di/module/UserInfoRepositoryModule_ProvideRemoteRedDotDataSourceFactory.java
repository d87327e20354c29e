/*
 * Produces RemoteRedDotDataSource from the unqualified Retrofit supplied by its provider. The
 * module method creates a RedDotApi proxy and wraps it, and a null result is rejected with
 * NullPointerException.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteRedDotDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserInfoRepositoryModule_ProvideRemoteRedDotDataSourceFactory implements Factory<RemoteRedDotDataSource> {
  private final UserInfoRepositoryModule module;

  /**
   * Only a provider is held, so building the factory does not build a Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public UserInfoRepositoryModule_ProvideRemoteRedDotDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Every call fetches a Retrofit and has the module create a new data source; nothing is reused
   * between calls.
   */
  @Override
  public RemoteRedDotDataSource get() {
    return provideRemoteRedDotDataSource(module, retrofitProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideRemoteRedDotDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new UserInfoRepositoryModule_ProvideRemoteRedDotDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Callable directly with a Retrofit instance; a null from the module becomes a
   * NullPointerException.
   */
  public static RemoteRedDotDataSource provideRemoteRedDotDataSource(
      UserInfoRepositoryModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteRedDotDataSource(retrofit));
  }
}
