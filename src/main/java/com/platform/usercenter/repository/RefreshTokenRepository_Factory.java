/*
 * Dagger factory for RefreshTokenRepository, pairing a remote refresh-token data source with a
 * storage repository. Here the remote source comes first and storage second, unlike the other
 * repository factories. get(), create() and newInstance() all keep that order, so a change to the
 * constructor must be applied to all three.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.ac.storage.repository.IStorageRepository;
import com.platform.usercenter.repository.remote.RefreshTokenDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshTokenRepository_Factory implements Factory<RefreshTokenRepository> {
  private final Provider<RefreshTokenDataSource> remoteProvider;

  private final Provider<IStorageRepository> repositoryProvider;

  public RefreshTokenRepository_Factory(Provider<RefreshTokenDataSource> remoteProvider,
      Provider<IStorageRepository> repositoryProvider) {
    this.remoteProvider = remoteProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RefreshTokenRepository get() {
    // Both providers are resolved on each call and passed straight through; this factory holds no
    // built instance between calls.
    return newInstance(remoteProvider.get(), repositoryProvider.get());
  }

  public static RefreshTokenRepository_Factory create(
      Provider<RefreshTokenDataSource> remoteProvider,
      Provider<IStorageRepository> repositoryProvider) {
    return new RefreshTokenRepository_Factory(remoteProvider, repositoryProvider);
  }

  public static RefreshTokenRepository newInstance(RefreshTokenDataSource remote,
      IStorageRepository repository) {
    return new RefreshTokenRepository(remote, repository);
  }
}
