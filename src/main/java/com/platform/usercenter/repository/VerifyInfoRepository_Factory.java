/*
 * Supplies VerifyInfoRepository instances to Dagger from one provider of
 * RemoteVerifyInfoDataSource. Because it sits in the same package, it can reach the
 * package-private repository constructor through newInstance, which get calls with a freshly
 * resolved remote source.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteVerifyInfoDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyInfoRepository_Factory implements Factory<VerifyInfoRepository> {
  private final Provider<RemoteVerifyInfoDataSource> remoteProvider;

  public VerifyInfoRepository_Factory(Provider<RemoteVerifyInfoDataSource> remoteProvider) {
    this.remoteProvider = remoteProvider;
  }

  /**
   * Builds a new repository on every call.
   */
  @Override
  public VerifyInfoRepository get() {
    return newInstance(remoteProvider.get());
  }

  public static VerifyInfoRepository_Factory create(
      Provider<RemoteVerifyInfoDataSource> remoteProvider) {
    return new VerifyInfoRepository_Factory(remoteProvider);
  }

  public static VerifyInfoRepository newInstance(RemoteVerifyInfoDataSource mRemote) {
    return new VerifyInfoRepository(mRemote);
  }
}
