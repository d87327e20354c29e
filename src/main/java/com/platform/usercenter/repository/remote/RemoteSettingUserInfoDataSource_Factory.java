/*
 * Dagger factory that pairs a SettingUserInfoApi provider with RemoteSettingUserInfoDataSource
 * construction; get resolves the API and returns a new data source.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.SettingUserInfoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteSettingUserInfoDataSource_Factory implements Factory<RemoteSettingUserInfoDataSource> {
  private final Provider<SettingUserInfoApi> apiProvider;

  public RemoteSettingUserInfoDataSource_Factory(Provider<SettingUserInfoApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteSettingUserInfoDataSource get() {
    // The API is requested at this point on every call, so no API reference is kept inside the
    // factory.
    return newInstance(apiProvider.get());
  }

  public static RemoteSettingUserInfoDataSource_Factory create(
      Provider<SettingUserInfoApi> apiProvider) {
    return new RemoteSettingUserInfoDataSource_Factory(apiProvider);
  }

  /**
   * A plain constructor call, usable without any provider when an API instance is already at hand.
   */
  public static RemoteSettingUserInfoDataSource newInstance(SettingUserInfoApi api) {
    return new RemoteSettingUserInfoDataSource(api);
  }
}
