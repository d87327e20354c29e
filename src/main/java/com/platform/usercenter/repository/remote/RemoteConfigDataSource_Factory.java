/*
 * Dagger factory that produces RemoteConfigDataSource instances from a ConfigApi provider; create
 * stores the provider, and get builds a new data source.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.ConfigApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigDataSource_Factory implements Factory<RemoteConfigDataSource> {
  private final Provider<ConfigApi> apiProvider;

  public RemoteConfigDataSource_Factory(Provider<ConfigApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteConfigDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteConfigDataSource_Factory create(Provider<ConfigApi> apiProvider) {
    return new RemoteConfigDataSource_Factory(apiProvider);
  }

  /**
   * Lets a caller that already holds a ConfigApi build the data source without going through a
   * provider.
   */
  public static RemoteConfigDataSource newInstance(ConfigApi api) {
    return new RemoteConfigDataSource(api);
  }
}
