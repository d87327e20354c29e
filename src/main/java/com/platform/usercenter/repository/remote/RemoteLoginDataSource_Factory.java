/*
 * Dagger factory that wraps a LoginApi provider and builds a new RemoteLoginDataSource on each get
 * call.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.LoginApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteLoginDataSource_Factory implements Factory<RemoteLoginDataSource> {
  private final Provider<LoginApi> apiProvider;

  public RemoteLoginDataSource_Factory(Provider<LoginApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteLoginDataSource get() {
    // The API is fetched from the provider when get is called, not when the factory is
    // constructed.
    return newInstance(apiProvider.get());
  }

  public static RemoteLoginDataSource_Factory create(Provider<LoginApi> apiProvider) {
    return new RemoteLoginDataSource_Factory(apiProvider);
  }

  public static RemoteLoginDataSource newInstance(LoginApi api) {
    return new RemoteLoginDataSource(api);
  }
}
