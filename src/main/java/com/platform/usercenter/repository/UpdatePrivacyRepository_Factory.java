/*
 * Supplies UpdatePrivacyRepository instances to Dagger, combining an IUserDataSource as the local
 * side with a remote privacy-update source. get resolves both stored providers and passes the
 * values to newInstance, which constructs the repository. create wraps the constructor for static
 * use.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteUpdatePrivacyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePrivacyRepository_Factory implements Factory<UpdatePrivacyRepository> {
  private final Provider<IUserDataSource> localProvider;

  private final Provider<RemoteUpdatePrivacyDataSource> remoteProvider;

  public UpdatePrivacyRepository_Factory(Provider<IUserDataSource> localProvider,
      Provider<RemoteUpdatePrivacyDataSource> remoteProvider) {
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  /**
   * A fresh repository results from every call, with the local source resolved before the remote
   * one.
   */
  @Override
  public UpdatePrivacyRepository get() {
    return newInstance(localProvider.get(), remoteProvider.get());
  }

  public static UpdatePrivacyRepository_Factory create(
      Provider<IUserDataSource> localProvider,
      Provider<RemoteUpdatePrivacyDataSource> remoteProvider) {
    return new UpdatePrivacyRepository_Factory(localProvider, remoteProvider);
  }

  public static UpdatePrivacyRepository newInstance(IUserDataSource local,
      RemoteUpdatePrivacyDataSource remote) {
    return new UpdatePrivacyRepository(local, remote);
  }
}
