/*
 * Dagger factory that builds the remote component-config data source around a ConfigApi. The API
 * is taken from its provider only inside get(), so building the factory through create() never
 * touches the API binding; newInstance() accepts a ready ConfigApi instead.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.api.ConfigApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteComponentConfigDataSource_Factory implements Factory<RemoteComponentConfigDataSource> {
  private final Provider<ConfigApi> apiProvider;

  public RemoteComponentConfigDataSource_Factory(Provider<ConfigApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteComponentConfigDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteComponentConfigDataSource_Factory create(Provider<ConfigApi> apiProvider) {
    return new RemoteComponentConfigDataSource_Factory(apiProvider);
  }

  public static RemoteComponentConfigDataSource newInstance(ConfigApi api) {
    return new RemoteComponentConfigDataSource(api);
  }
}
