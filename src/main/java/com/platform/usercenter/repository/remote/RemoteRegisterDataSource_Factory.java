/*
 * Dagger factory that turns a RegisterApi provider into RemoteRegisterDataSource instances,
 * creating a new one on every get.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.RegisterApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteRegisterDataSource_Factory implements Factory<RemoteRegisterDataSource> {
  private final Provider<RegisterApi> apiProvider;

  public RemoteRegisterDataSource_Factory(Provider<RegisterApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteRegisterDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteRegisterDataSource_Factory create(Provider<RegisterApi> apiProvider) {
    return new RemoteRegisterDataSource_Factory(apiProvider);
  }

  /**
   * Static wrapper around the constructor that needs only the API, so get and direct callers share
   * one construction path.
   */
  public static RemoteRegisterDataSource newInstance(RegisterApi api) {
    return new RemoteRegisterDataSource(api);
  }
}
