/*
 * Produces RemoteSecurityCenterDataSource by passing the unqualified Retrofit from its provider to
 * the module method. That method creates a SecurityCenterApi proxy and wraps it, and the static
 * helper rejects a null result.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteSecurityCenterDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserInfoRepositoryModule_ProvideRemoteSecurityCenterDataSourceFactory implements Factory<RemoteSecurityCenterDataSource> {
  private final UserInfoRepositoryModule module;

  /**
   * Only a provider is held, so the Retrofit is obtained when get() runs, not when the factory is
   * created.
   */
  private final Provider<Retrofit> retrofitProvider;

  public UserInfoRepositoryModule_ProvideRemoteSecurityCenterDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call yields a new data source, because neither this factory nor the unscoped module
   * method caches the result.
   */
  @Override
  public RemoteSecurityCenterDataSource get() {
    return provideRemoteSecurityCenterDataSource(module, retrofitProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideRemoteSecurityCenterDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new UserInfoRepositoryModule_ProvideRemoteSecurityCenterDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Callable directly with a Retrofit, skipping the provider; a null from the module still throws
   * NullPointerException.
   */
  public static RemoteSecurityCenterDataSource provideRemoteSecurityCenterDataSource(
      UserInfoRepositoryModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteSecurityCenterDataSource(retrofit));
  }
}
