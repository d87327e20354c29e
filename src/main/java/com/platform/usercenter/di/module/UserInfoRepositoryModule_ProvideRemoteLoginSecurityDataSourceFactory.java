/*
 * Produces RemoteLoginSecurityDataSource by taking the unqualified Retrofit from its provider and
 * handing it to the module method, which creates a LoginSecurityApi proxy and wraps it. The static
 * helper turns a null result into a NullPointerException.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteLoginSecurityDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserInfoRepositoryModule_ProvideRemoteLoginSecurityDataSourceFactory implements Factory<RemoteLoginSecurityDataSource> {
  private final UserInfoRepositoryModule module;

  /**
   * Only a provider is held, so the Retrofit is requested when get() runs rather than when the
   * factory is constructed.
   */
  private final Provider<Retrofit> retrofitProvider;

  public UserInfoRepositoryModule_ProvideRemoteLoginSecurityDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call produces a new proxy and data source, because the module method is unscoped and this
   * factory caches nothing.
   */
  @Override
  public RemoteLoginSecurityDataSource get() {
    return provideRemoteLoginSecurityDataSource(module, retrofitProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideRemoteLoginSecurityDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new UserInfoRepositoryModule_ProvideRemoteLoginSecurityDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Callable directly with a Retrofit, bypassing the provider; the null check still applies.
   */
  public static RemoteLoginSecurityDataSource provideRemoteLoginSecurityDataSource(
      UserInfoRepositoryModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteLoginSecurityDataSource(retrofit));
  }
}
