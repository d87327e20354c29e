/*
 * Produces RemoteDownloadDataSource from whichever Retrofit the component wires to
 * downloadRetrofitProvider; in the module, that parameter is the @UserInfoDownloadRetrofit one.
 * The module method builds the API proxy and wraps it, and the static helper rejects a null
 * result.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteDownloadDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserInfoRepositoryModule_ProvideRemoteDownloadDataSourceFactory implements Factory<RemoteDownloadDataSource> {
  private final UserInfoRepositoryModule module;

  /**
   * Only a provider is held, so the Retrofit is fetched when get() runs, not when the factory is
   * made.
   */
  private final Provider<Retrofit> downloadRetrofitProvider;

  public UserInfoRepositoryModule_ProvideRemoteDownloadDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Retrofit> downloadRetrofitProvider) {
    this.module = module;
    this.downloadRetrofitProvider = downloadRetrofitProvider;
  }

  /**
   * Each call asks for a Retrofit and then has the module create a new proxy and data source from
   * it.
   */
  @Override
  public RemoteDownloadDataSource get() {
    return provideRemoteDownloadDataSource(module, downloadRetrofitProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideRemoteDownloadDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Retrofit> downloadRetrofitProvider) {
    return new UserInfoRepositoryModule_ProvideRemoteDownloadDataSourceFactory(module, downloadRetrofitProvider);
  }

  /**
   * Null results from the module method are turned into a NullPointerException.
   */
  public static RemoteDownloadDataSource provideRemoteDownloadDataSource(
      UserInfoRepositoryModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteDownloadDataSource(retrofit));
  }
}
