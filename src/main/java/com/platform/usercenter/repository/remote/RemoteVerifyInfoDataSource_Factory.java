/*
 * Dagger factory that produces RemoteVerifyInfoDataSource instances from a VerifyApi provider,
 * building a new data source for every get call.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.VerifyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteVerifyInfoDataSource_Factory implements Factory<RemoteVerifyInfoDataSource> {
  private final Provider<VerifyApi> apiProvider;

  public RemoteVerifyInfoDataSource_Factory(Provider<VerifyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteVerifyInfoDataSource get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Only stores the provider; the VerifyApi is not requested until get runs, so creating the
   * factory does not touch the API.
   */
  public static RemoteVerifyInfoDataSource_Factory create(Provider<VerifyApi> apiProvider) {
    return new RemoteVerifyInfoDataSource_Factory(apiProvider);
  }

  public static RemoteVerifyInfoDataSource newInstance(VerifyApi api) {
    return new RemoteVerifyInfoDataSource(api);
  }
}
