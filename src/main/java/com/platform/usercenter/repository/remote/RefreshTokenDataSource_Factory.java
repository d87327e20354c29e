/*
 * Dagger factory that builds a RefreshTokenDataSource from a RefreshTokenApi supplied through a
 * Provider; create wraps the provider, and get turns it into a data source.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.RefreshTokenApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshTokenDataSource_Factory implements Factory<RefreshTokenDataSource> {
  private final Provider<RefreshTokenApi> apiProvider;

  public RefreshTokenDataSource_Factory(Provider<RefreshTokenApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RefreshTokenDataSource get() {
    // The provider is resolved on every call, and newInstance always uses new, so each get returns
    // a fresh data source rather than a shared one.
    return newInstance(apiProvider.get());
  }

  public static RefreshTokenDataSource_Factory create(Provider<RefreshTokenApi> apiProvider) {
    return new RefreshTokenDataSource_Factory(apiProvider);
  }

  public static RefreshTokenDataSource newInstance(RefreshTokenApi api) {
    return new RefreshTokenDataSource(api);
  }
}
