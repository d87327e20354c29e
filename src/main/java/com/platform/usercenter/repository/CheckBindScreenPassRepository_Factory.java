/*
 * Dagger factory for CheckBindScreenPassRepository. It holds a user data source provider and a
 * remote check-screen source provider, and builds a new repository from their current values on
 * each get(). newInstance skips the providers when instances are already at hand.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteCheckScreenDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckBindScreenPassRepository_Factory implements Factory<CheckBindScreenPassRepository> {
  private final Provider<IUserDataSource> userDataSourceProvider;

  private final Provider<RemoteCheckScreenDataSource> remoteCheckScreenDataSourceProvider;

  public CheckBindScreenPassRepository_Factory(
      Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteCheckScreenDataSource> remoteCheckScreenDataSourceProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.remoteCheckScreenDataSourceProvider = remoteCheckScreenDataSourceProvider;
  }

  @Override
  public CheckBindScreenPassRepository get() {
    // Resolves both providers on each call; the factory itself caches nothing.
    return newInstance(userDataSourceProvider.get(), remoteCheckScreenDataSourceProvider.get());
  }

  public static CheckBindScreenPassRepository_Factory create(
      Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteCheckScreenDataSource> remoteCheckScreenDataSourceProvider) {
    return new CheckBindScreenPassRepository_Factory(userDataSourceProvider, remoteCheckScreenDataSourceProvider);
  }

  public static CheckBindScreenPassRepository newInstance(IUserDataSource userDataSource,
      RemoteCheckScreenDataSource remoteCheckScreenDataSource) {
    // The user data source comes first, matching the constructor.
    return new CheckBindScreenPassRepository(userDataSource, remoteCheckScreenDataSource);
  }
}
