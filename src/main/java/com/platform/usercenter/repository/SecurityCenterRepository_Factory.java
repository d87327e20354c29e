/*
 * Dagger factory for SecurityCenterRepository, which needs an account provider, a local
 * security-center source and a remote security-center source. The three providers are kept as
 * fields and resolved together in get(). newInstance holds the only constructor call, so any
 * change to the repository's parameter list must be mirrored in newInstance, get() and create().
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.repository.local.LocalSecurityCenterDataSource;
import com.platform.usercenter.repository.remote.RemoteSecurityCenterDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityCenterRepository_Factory implements Factory<SecurityCenterRepository> {
  private final Provider<IAccountProvider> providerProvider;

  private final Provider<LocalSecurityCenterDataSource> localProvider;

  private final Provider<RemoteSecurityCenterDataSource> remoteProvider;

  public SecurityCenterRepository_Factory(Provider<IAccountProvider> providerProvider,
      Provider<LocalSecurityCenterDataSource> localProvider,
      Provider<RemoteSecurityCenterDataSource> remoteProvider) {
    this.providerProvider = providerProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public SecurityCenterRepository get() {
    // Resolves account, then local, then remote, one get() per provider per call.
    return newInstance(providerProvider.get(), localProvider.get(), remoteProvider.get());
  }

  public static SecurityCenterRepository_Factory create(
      Provider<IAccountProvider> providerProvider,
      Provider<LocalSecurityCenterDataSource> localProvider,
      Provider<RemoteSecurityCenterDataSource> remoteProvider) {
    return new SecurityCenterRepository_Factory(providerProvider, localProvider, remoteProvider);
  }

  /**
   * Lets callers that hold resolved dependencies build the repository without providers.
   */
  public static SecurityCenterRepository newInstance(IAccountProvider provider,
      LocalSecurityCenterDataSource local, RemoteSecurityCenterDataSource remote) {
    return new SecurityCenterRepository(provider, local, remote);
  }
}
