/*
 * Produces RemoteSettingUserInfoDataSource by handing the unqualified Retrofit from its provider
 * to the module method. That method builds a SettingUserInfoApi proxy and wraps it, and the static
 * helper turns a null result into a NullPointerException.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteSettingUserInfoDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserInfoRepositoryModule_ProvideRemoteSettingUserInfoDataSourceFactory implements Factory<RemoteSettingUserInfoDataSource> {
  private final UserInfoRepositoryModule module;

  /**
   * Only a provider is held, so the Retrofit is resolved at each get() rather than once when the
   * factory is created.
   */
  private final Provider<Retrofit> retrofitProvider;

  public UserInfoRepositoryModule_ProvideRemoteSettingUserInfoDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Every call produces a new proxy and data source; any sharing would have to come from a scope,
   * and none is declared on the module method.
   */
  @Override
  public RemoteSettingUserInfoDataSource get() {
    return provideRemoteSettingUserInfoDataSource(module, retrofitProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideRemoteSettingUserInfoDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new UserInfoRepositoryModule_ProvideRemoteSettingUserInfoDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Callable directly with a Retrofit, bypassing the provider; the null check still applies.
   */
  public static RemoteSettingUserInfoDataSource provideRemoteSettingUserInfoDataSource(
      UserInfoRepositoryModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteSettingUserInfoDataSource(retrofit));
  }
}
