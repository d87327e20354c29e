/*
 * Produces RemoteUserSettingDataSource from the unqualified Retrofit supplied by its provider. The
 * module method builds a UserGuideApi proxy for it, and the static helper rejects a null result.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteUserSettingDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserInfoRepositoryModule_ProvideRemoteUserSettingDataSourceFactory implements Factory<RemoteUserSettingDataSource> {
  private final UserInfoRepositoryModule module;

  /**
   * Only a provider is held, so no Retrofit is requested until get() runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public UserInfoRepositoryModule_ProvideRemoteUserSettingDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call fetches a Retrofit and creates a new data source through the module; nothing is
   * cached between calls.
   */
  @Override
  public RemoteUserSettingDataSource get() {
    return provideRemoteUserSettingDataSource(module, retrofitProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideRemoteUserSettingDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new UserInfoRepositoryModule_ProvideRemoteUserSettingDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Callable directly with a Retrofit instance; a null from the module becomes a
   * NullPointerException.
   */
  public static RemoteUserSettingDataSource provideRemoteUserSettingDataSource(
      UserInfoRepositoryModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteUserSettingDataSource(retrofit));
  }
}
