/*
 * Dagger factory for GetUrlRepository. It pairs a user data source provider with a remote business
 * data source provider. get() resolves both and constructs a fresh repository; newInstance does
 * the same from ready instances.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteGetBusinessDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetUrlRepository_Factory implements Factory<GetUrlRepository> {
  private final Provider<IUserDataSource> userDataSourceProvider;

  private final Provider<RemoteGetBusinessDataSource> remoteGetBusinessDataSourceProvider;

  public GetUrlRepository_Factory(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteGetBusinessDataSource> remoteGetBusinessDataSourceProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.remoteGetBusinessDataSourceProvider = remoteGetBusinessDataSourceProvider;
  }

  @Override
  public GetUrlRepository get() {
    // Nothing is cached here, so two calls produce two distinct repositories.
    return newInstance(userDataSourceProvider.get(), remoteGetBusinessDataSourceProvider.get());
  }

  public static GetUrlRepository_Factory create(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteGetBusinessDataSource> remoteGetBusinessDataSourceProvider) {
    return new GetUrlRepository_Factory(userDataSourceProvider, remoteGetBusinessDataSourceProvider);
  }

  public static GetUrlRepository newInstance(IUserDataSource userDataSource,
      RemoteGetBusinessDataSource remoteGetBusinessDataSource) {
    // Argument order follows the constructor: user data source first, then the remote business
    // source.
    return new GetUrlRepository(userDataSource, remoteGetBusinessDataSource);
  }
}
