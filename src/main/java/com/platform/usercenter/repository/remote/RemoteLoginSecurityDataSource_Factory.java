/*
 * Dagger factory that supplies RemoteLoginSecurityDataSource instances built from a
 * LoginSecurityApi provider; create wraps the provider, and get does the construction.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.LoginSecurityApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteLoginSecurityDataSource_Factory implements Factory<RemoteLoginSecurityDataSource> {
  private final Provider<LoginSecurityApi> apiProvider;

  public RemoteLoginSecurityDataSource_Factory(Provider<LoginSecurityApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteLoginSecurityDataSource get() {
    // Each call resolves the provider and constructs a new data source, so the factory holds no
    // data source between calls.
    return newInstance(apiProvider.get());
  }

  public static RemoteLoginSecurityDataSource_Factory create(
      Provider<LoginSecurityApi> apiProvider) {
    return new RemoteLoginSecurityDataSource_Factory(apiProvider);
  }

  public static RemoteLoginSecurityDataSource newInstance(LoginSecurityApi api) {
    return new RemoteLoginSecurityDataSource(api);
  }
}
