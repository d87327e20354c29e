/*
 * Dagger factory that builds RemoteSecurityCenterDataSource from a SecurityCenterApi obtained
 * through a provider; create stores the provider, and get does the building.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.SecurityCenterApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteSecurityCenterDataSource_Factory implements Factory<RemoteSecurityCenterDataSource> {
  private final Provider<SecurityCenterApi> apiProvider;

  public RemoteSecurityCenterDataSource_Factory(Provider<SecurityCenterApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteSecurityCenterDataSource get() {
    // The provider is queried on each call instead of being cached here, so the API instance used
    // follows the provider's own scoping.
    return newInstance(apiProvider.get());
  }

  public static RemoteSecurityCenterDataSource_Factory create(
      Provider<SecurityCenterApi> apiProvider) {
    return new RemoteSecurityCenterDataSource_Factory(apiProvider);
  }

  public static RemoteSecurityCenterDataSource newInstance(SecurityCenterApi api) {
    return new RemoteSecurityCenterDataSource(api);
  }
}
