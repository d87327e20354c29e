/*
 * Dagger factory for RedDotRepository, built from an account provider and a remote red-dot data
 * source. create() and the constructor just store the two providers. get() resolves both and
 * forwards them to newInstance, the single place that calls the repository constructor.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.repository.remote.RemoteRedDotDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedDotRepository_Factory implements Factory<RedDotRepository> {
  private final Provider<IAccountProvider> providerProvider;

  private final Provider<RemoteRedDotDataSource> remoteProvider;

  public RedDotRepository_Factory(Provider<IAccountProvider> providerProvider,
      Provider<RemoteRedDotDataSource> remoteProvider) {
    this.providerProvider = providerProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public RedDotRepository get() {
    // The account provider is resolved before the remote source, matching the constructor's
    // parameter order.
    return newInstance(providerProvider.get(), remoteProvider.get());
  }

  public static RedDotRepository_Factory create(Provider<IAccountProvider> providerProvider,
      Provider<RemoteRedDotDataSource> remoteProvider) {
    return new RedDotRepository_Factory(providerProvider, remoteProvider);
  }

  public static RedDotRepository newInstance(IAccountProvider provider,
      RemoteRedDotDataSource remote) {
    return new RedDotRepository(provider, remote);
  }
}
