/*
 * Dagger factory for ConfigRepository. Its only dependency is a RemoteConfigDataSource provider,
 * which get() resolves on every call to build a new repository.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.repository.remote.RemoteConfigDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigRepository_Factory implements Factory<ConfigRepository> {
  private final Provider<RemoteConfigDataSource> remoteProvider;

  public ConfigRepository_Factory(Provider<RemoteConfigDataSource> remoteProvider) {
    this.remoteProvider = remoteProvider;
  }

  @Override
  public ConfigRepository get() {
    // The factory does no caching; any single shared instance must come from how the factory is
    // wrapped.
    return newInstance(remoteProvider.get());
  }

  public static ConfigRepository_Factory create(Provider<RemoteConfigDataSource> remoteProvider) {
    return new ConfigRepository_Factory(remoteProvider);
  }

  public static ConfigRepository newInstance(RemoteConfigDataSource remote) {
    return new ConfigRepository(remote);
  }
}
