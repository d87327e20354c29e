/*
 * Dagger factory that builds RemoteUpgradeDataSource around an UpgradeApi from a provider; the
 * provider is stored once and read on every get.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.UpgradeApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteUpgradeDataSource_Factory implements Factory<RemoteUpgradeDataSource> {
  private final Provider<UpgradeApi> apiProvider;

  public RemoteUpgradeDataSource_Factory(Provider<UpgradeApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteUpgradeDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteUpgradeDataSource_Factory create(Provider<UpgradeApi> apiProvider) {
    return new RemoteUpgradeDataSource_Factory(apiProvider);
  }

  /**
   * Lets a caller that already holds an UpgradeApi build the data source directly, without a
   * provider.
   */
  public static RemoteUpgradeDataSource newInstance(UpgradeApi api) {
    return new RemoteUpgradeDataSource(api);
  }
}
