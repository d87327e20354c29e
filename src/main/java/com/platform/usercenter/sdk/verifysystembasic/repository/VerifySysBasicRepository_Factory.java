/*
 * Supplies VerifySysBasicRepository objects to Dagger: get() takes a
 * RemoteVerifySysBasicDataSource from the held provider and passes it to newInstance, which calls
 * the repository constructor. create() wraps a provider in a new factory, and newInstance builds a
 * repository from a data source the caller already holds.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifySysBasicRepository_Factory implements Factory<VerifySysBasicRepository> {
  private final Provider<RemoteVerifySysBasicDataSource> mRemoteProvider;

  public VerifySysBasicRepository_Factory(Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
    this.mRemoteProvider = mRemoteProvider;
  }

  @Override
  public VerifySysBasicRepository get() {
    // The provider is queried on every call, so whether repositories share one data source depends
    // on that provider.
    return newInstance(mRemoteProvider.get());
  }

  public static VerifySysBasicRepository_Factory create(
      Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
    return new VerifySysBasicRepository_Factory(mRemoteProvider);
  }

  public static VerifySysBasicRepository newInstance(RemoteVerifySysBasicDataSource mRemote) {
    return new VerifySysBasicRepository(mRemote);
  }
}
