/*
 * Dagger factory that builds a BiometricBindRepository from four providers: local and remote
 * biometric-bind sources, an account provider and a user data source. get() pulls one value from
 * each provider and hands them to newInstance. create wraps existing providers, while newInstance
 * builds directly from ready instances.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BiometricBindRepository_Factory implements Factory<BiometricBindRepository> {
  private final Provider<LocalBiometricBindDataSource> localProvider;

  private final Provider<RemoteBiometricBindDataSource> remoteProvider;

  private final Provider<IAccountProvider> providerProvider;

  private final Provider<IUserDataSource> localUserDataSourceProvider;

  // Stores the providers only; nothing is resolved until get() is called.
  public BiometricBindRepository_Factory(Provider<LocalBiometricBindDataSource> localProvider,
      Provider<RemoteBiometricBindDataSource> remoteProvider,
      Provider<IAccountProvider> providerProvider,
      Provider<IUserDataSource> localUserDataSourceProvider) {
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
    this.providerProvider = providerProvider;
    this.localUserDataSourceProvider = localUserDataSourceProvider;
  }

  @Override
  public BiometricBindRepository get() {
    // The factory keeps no instance, so each call builds a new repository from whatever the
    // providers return at that moment.
    return newInstance(localProvider.get(), remoteProvider.get(), providerProvider.get(), localUserDataSourceProvider.get());
  }

  public static BiometricBindRepository_Factory create(
      Provider<LocalBiometricBindDataSource> localProvider,
      Provider<RemoteBiometricBindDataSource> remoteProvider,
      Provider<IAccountProvider> providerProvider,
      Provider<IUserDataSource> localUserDataSourceProvider) {
    return new BiometricBindRepository_Factory(localProvider, remoteProvider, providerProvider, localUserDataSourceProvider);
  }

  public static BiometricBindRepository newInstance(LocalBiometricBindDataSource local,
      RemoteBiometricBindDataSource remote, IAccountProvider provider,
      IUserDataSource localUserDataSource) {
    // Arguments are passed in constructor order: local, remote, account provider, then user data
    // source.
    return new BiometricBindRepository(local, remote, provider, localUserDataSource);
  }
}
