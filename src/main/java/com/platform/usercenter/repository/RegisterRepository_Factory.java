/*
 * Dagger factory for RegisterRepository, with the same shape as the login one: a user data source
 * plus a remote register data source. The providers are stored at construction and resolved only
 * when get() runs. get() then delegates to newInstance for the actual constructor call.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteRegisterDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterRepository_Factory implements Factory<RegisterRepository> {
  private final Provider<IUserDataSource> userDataSourceProvider;

  private final Provider<RemoteRegisterDataSource> remoteProvider;

  public RegisterRepository_Factory(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteRegisterDataSource> remoteProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public RegisterRepository get() {
    // User data source first, remote second, the order the RegisterRepository constructor expects.
    return newInstance(userDataSourceProvider.get(), remoteProvider.get());
  }

  public static RegisterRepository_Factory create(
      Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteRegisterDataSource> remoteProvider) {
    return new RegisterRepository_Factory(userDataSourceProvider, remoteProvider);
  }

  public static RegisterRepository newInstance(IUserDataSource userDataSource,
      RemoteRegisterDataSource remote) {
    return new RegisterRepository(userDataSource, remote);
  }
}
