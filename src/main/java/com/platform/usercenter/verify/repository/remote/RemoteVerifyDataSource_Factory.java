/*
 * Builds RemoteVerifyDataSource instances. The constructor and create only keep the VerifyApi
 * provider. Each get() fetches an api from that provider and hands it to newInstance, so every
 * call produces a new data source.
 */
package com.platform.usercenter.verify.repository.remote;

import com.platform.usercenter.verify.api.VerifyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteVerifyDataSource_Factory implements Factory<RemoteVerifyDataSource> {
  private final Provider<VerifyApi> apiProvider;

  public RemoteVerifyDataSource_Factory(Provider<VerifyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteVerifyDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteVerifyDataSource_Factory create(Provider<VerifyApi> apiProvider) {
    return new RemoteVerifyDataSource_Factory(apiProvider);
  }

  public static RemoteVerifyDataSource newInstance(VerifyApi api) {
    return new RemoteVerifyDataSource(api);
  }
}
