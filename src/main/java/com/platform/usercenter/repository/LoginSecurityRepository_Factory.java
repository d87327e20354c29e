/*
 * Dagger factory for LoginSecurityRepository, combining an account provider, a local service-list
 * source and a remote login-security source. The constructor and create() only keep the three
 * providers. get() resolves them and hands the results to newInstance, which calls the repository
 * constructor directly.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.repository.local.LocalServiceListDataSource;
import com.platform.usercenter.repository.remote.RemoteLoginSecurityDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginSecurityRepository_Factory implements Factory<LoginSecurityRepository> {
  private final Provider<IAccountProvider> providerProvider;

  private final Provider<LocalServiceListDataSource> localProvider;

  private final Provider<RemoteLoginSecurityDataSource> remoteProvider;

  public LoginSecurityRepository_Factory(Provider<IAccountProvider> providerProvider,
      Provider<LocalServiceListDataSource> localProvider,
      Provider<RemoteLoginSecurityDataSource> remoteProvider) {
    this.providerProvider = providerProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public LoginSecurityRepository get() {
    // Each get() asks every provider once, in the order account, local, remote; whether that
    // yields shared or fresh objects depends on how those bindings are scoped.
    return newInstance(providerProvider.get(), localProvider.get(), remoteProvider.get());
  }

  public static LoginSecurityRepository_Factory create(
      Provider<IAccountProvider> providerProvider,
      Provider<LocalServiceListDataSource> localProvider,
      Provider<RemoteLoginSecurityDataSource> remoteProvider) {
    return new LoginSecurityRepository_Factory(providerProvider, localProvider, remoteProvider);
  }

  /**
   * Direct constructor path for dependencies that are already resolved, usable without any
   * Provider.
   */
  public static LoginSecurityRepository newInstance(IAccountProvider provider,
      LocalServiceListDataSource local, RemoteLoginSecurityDataSource remote) {
    return new LoginSecurityRepository(provider, local, remote);
  }
}
