/*
 * Dagger factory for GetOtpTypeRepository. Like the config repository factory, it depends only on
 * a RemoteConfigDataSource provider and builds a new repository on each get().
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteConfigDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetOtpTypeRepository_Factory implements Factory<GetOtpTypeRepository> {
  private final Provider<RemoteConfigDataSource> remoteProvider;

  public GetOtpTypeRepository_Factory(Provider<RemoteConfigDataSource> remoteProvider) {
    this.remoteProvider = remoteProvider;
  }

  @Override
  public GetOtpTypeRepository get() {
    // The provider is resolved at call time, so each repository gets whatever source the provider
    // returns then.
    return newInstance(remoteProvider.get());
  }

  public static GetOtpTypeRepository_Factory create(Provider<RemoteConfigDataSource> remoteProvider) {
    return new GetOtpTypeRepository_Factory(remoteProvider);
  }

  public static GetOtpTypeRepository newInstance(RemoteConfigDataSource remote) {
    return new GetOtpTypeRepository(remote);
  }
}
