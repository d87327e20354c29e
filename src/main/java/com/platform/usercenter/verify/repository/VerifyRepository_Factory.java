/*
 * Builds VerifyRepository instances on demand. get() asks the stored provider for a
 * RemoteVerifyDataSource and passes it to newInstance, which calls the constructor. create and the
 * constructor only store the provider, so no data source is requested until get() runs, and each
 * get() call builds a new repository.
 */
package com.platform.usercenter.verify.repository;

import com.platform.usercenter.verify.repository.remote.RemoteVerifyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyRepository_Factory implements Factory<VerifyRepository> {
  private final Provider<RemoteVerifyDataSource> mRemoteProvider;

  public VerifyRepository_Factory(Provider<RemoteVerifyDataSource> mRemoteProvider) {
    this.mRemoteProvider = mRemoteProvider;
  }

  @Override
  public VerifyRepository get() {
    return newInstance(mRemoteProvider.get());
  }

  public static VerifyRepository_Factory create(
      Provider<RemoteVerifyDataSource> mRemoteProvider) {
    return new VerifyRepository_Factory(mRemoteProvider);
  }

  public static VerifyRepository newInstance(RemoteVerifyDataSource mRemote) {
    return new VerifyRepository(mRemote);
  }
}
