/*
 * Dagger factory that creates RemoteThirdAccountDataSource objects, each wrapping the
 * ThirdAccountApi that the provider supplies at the moment get is called.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.ThirdAccountApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteThirdAccountDataSource_Factory implements Factory<RemoteThirdAccountDataSource> {
  private final Provider<ThirdAccountApi> apiProvider;

  public RemoteThirdAccountDataSource_Factory(Provider<ThirdAccountApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteThirdAccountDataSource get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Returns a new factory around the given provider; nothing is resolved until get runs.
   */
  public static RemoteThirdAccountDataSource_Factory create(
      Provider<ThirdAccountApi> apiProvider) {
    return new RemoteThirdAccountDataSource_Factory(apiProvider);
  }

  public static RemoteThirdAccountDataSource newInstance(ThirdAccountApi api) {
    return new RemoteThirdAccountDataSource(api);
  }
}
