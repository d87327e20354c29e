/*
 * Supplies UpgradeRepository instances to Dagger from an IUserDataSource and a remote upgrade
 * source. Both providers are kept from construction. get takes one value from each and forwards
 * them through newInstance to the repository constructor, and create offers the same construction
 * as a static call.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteUpgradeDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeRepository_Factory implements Factory<UpgradeRepository> {
  private final Provider<IUserDataSource> userDataSourceProvider;

  private final Provider<RemoteUpgradeDataSource> remoteProvider;

  public UpgradeRepository_Factory(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteUpgradeDataSource> remoteProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.remoteProvider = remoteProvider;
  }

  /**
   * Every call reads both providers again and builds a new repository, so no instance is cached
   * here.
   */
  @Override
  public UpgradeRepository get() {
    return newInstance(userDataSourceProvider.get(), remoteProvider.get());
  }

  public static UpgradeRepository_Factory create(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteUpgradeDataSource> remoteProvider) {
    return new UpgradeRepository_Factory(userDataSourceProvider, remoteProvider);
  }

  public static UpgradeRepository newInstance(IUserDataSource userDataSource,
      RemoteUpgradeDataSource remote) {
    return new UpgradeRepository(userDataSource, remote);
  }
}
