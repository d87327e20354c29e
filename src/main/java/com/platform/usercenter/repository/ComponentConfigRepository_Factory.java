/*
 * Dagger factory for ComponentConfigRepository, built from a local and a remote component-config
 * source. get() resolves both providers and calls newInstance; create only wraps the providers.
 */
package com.platform.usercenter.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ComponentConfigRepository_Factory implements Factory<ComponentConfigRepository> {
  private final Provider<LocalComponentConfigDataSource> localProvider;

  private final Provider<RemoteComponentConfigDataSource> remoteProvider;

  public ComponentConfigRepository_Factory(Provider<LocalComponentConfigDataSource> localProvider,
      Provider<RemoteComponentConfigDataSource> remoteProvider) {
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public ComponentConfigRepository get() {
    // Each call yields a new repository; the factory holds no instance of its own.
    return newInstance(localProvider.get(), remoteProvider.get());
  }

  public static ComponentConfigRepository_Factory create(
      Provider<LocalComponentConfigDataSource> localProvider,
      Provider<RemoteComponentConfigDataSource> remoteProvider) {
    return new ComponentConfigRepository_Factory(localProvider, remoteProvider);
  }

  public static ComponentConfigRepository newInstance(LocalComponentConfigDataSource local,
      RemoteComponentConfigDataSource remote) {
    // Local comes before remote, matching the constructor.
    return new ComponentConfigRepository(local, remote);
  }
}
