/*
 * Supplies ThirdAccountRepository instances to Dagger by pairing a user data source with a remote
 * third-account source. The two providers are fixed at construction. get asks each provider for a
 * value and hands both to newInstance, which calls the repository constructor in the same argument
 * order.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteThirdAccountDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThirdAccountRepository_Factory implements Factory<ThirdAccountRepository> {
  private final Provider<IUserDataSource> userDataSourceProvider;

  private final Provider<RemoteThirdAccountDataSource> mRemoteProvider;

  public ThirdAccountRepository_Factory(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteThirdAccountDataSource> mRemoteProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.mRemoteProvider = mRemoteProvider;
  }

  /**
   * Each call builds a new repository, and the user data source is resolved before the remote one.
   */
  @Override
  public ThirdAccountRepository get() {
    return newInstance(userDataSourceProvider.get(), mRemoteProvider.get());
  }

  public static ThirdAccountRepository_Factory create(
      Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteThirdAccountDataSource> mRemoteProvider) {
    return new ThirdAccountRepository_Factory(userDataSourceProvider, mRemoteProvider);
  }

  public static ThirdAccountRepository newInstance(IUserDataSource userDataSource,
      RemoteThirdAccountDataSource mRemote) {
    return new ThirdAccountRepository(userDataSource, mRemote);
  }
}
