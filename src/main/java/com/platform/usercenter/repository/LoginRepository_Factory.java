/*
 * Dagger factory for LoginRepository, which needs a user data source and a remote login data
 * source. The constructor and create() only store the providers. They are resolved in get(), so
 * neither dependency is requested until a repository is actually built.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteLoginDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<IUserDataSource> userDataSourceProvider;

  private final Provider<RemoteLoginDataSource> remoteProvider;

  public LoginRepository_Factory(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteLoginDataSource> remoteProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public LoginRepository get() {
    // Resolves both providers on every call, user data source first, and passes them to
    // newInstance in constructor order.
    return newInstance(userDataSourceProvider.get(), remoteProvider.get());
  }

  public static LoginRepository_Factory create(Provider<IUserDataSource> userDataSourceProvider,
      Provider<RemoteLoginDataSource> remoteProvider) {
    return new LoginRepository_Factory(userDataSourceProvider, remoteProvider);
  }

  public static LoginRepository newInstance(IUserDataSource userDataSource,
      RemoteLoginDataSource remote) {
    return new LoginRepository(userDataSource, remote);
  }
}
