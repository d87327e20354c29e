/*
 * Supplies TrafficRepository instances to Dagger from an ITrafficProvider and an AccountStorage.
 * get draws one value from each stored provider and forwards them to newInstance, the only place
 * the repository constructor is invoked. create and newInstance give static entry points, one
 * taking providers and one taking the values themselves.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.ac.storage.AccountStorage;
import com.platform.usercenter.account.third.api.ITrafficProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrafficRepository_Factory implements Factory<TrafficRepository> {
  private final Provider<ITrafficProvider> providerProvider;

  private final Provider<AccountStorage> storageProvider;

  public TrafficRepository_Factory(Provider<ITrafficProvider> providerProvider,
      Provider<AccountStorage> storageProvider) {
    this.providerProvider = providerProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Providers are read on every call, so each get returns a new repository.
   */
  @Override
  public TrafficRepository get() {
    return newInstance(providerProvider.get(), storageProvider.get());
  }

  public static TrafficRepository_Factory create(Provider<ITrafficProvider> providerProvider,
      Provider<AccountStorage> storageProvider) {
    return new TrafficRepository_Factory(providerProvider, storageProvider);
  }

  public static TrafficRepository newInstance(ITrafficProvider provider, AccountStorage storage) {
    return new TrafficRepository(provider, storage);
  }
}
