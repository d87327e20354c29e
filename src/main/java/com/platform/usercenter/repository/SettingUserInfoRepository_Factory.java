/*
 * Builds SettingUserInfoRepository objects for Dagger from four providers: an account provider, a
 * storage repository, a local user-profile source and a remote settings source. The providers are
 * held from construction. Each get call pulls one value from every provider and passes them on
 * through newInstance, the single place where the repository constructor is called. create is a
 * static shorthand for the constructor, and newInstance lets callers that already hold the four
 * values build the repository without providers.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.ac.storage.datasource.LocalUserProfileDataSource;
import com.platform.usercenter.ac.storage.repository.IStorageRepository;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.repository.remote.RemoteSettingUserInfoDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingUserInfoRepository_Factory implements Factory<SettingUserInfoRepository> {
  private final Provider<IAccountProvider> providerProvider;

  private final Provider<IStorageRepository> repositoryProvider;

  private final Provider<LocalUserProfileDataSource> localProvider;

  private final Provider<RemoteSettingUserInfoDataSource> remoteProvider;

  public SettingUserInfoRepository_Factory(Provider<IAccountProvider> providerProvider,
      Provider<IStorageRepository> repositoryProvider,
      Provider<LocalUserProfileDataSource> localProvider,
      Provider<RemoteSettingUserInfoDataSource> remoteProvider) {
    this.providerProvider = providerProvider;
    this.repositoryProvider = repositoryProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  /**
   * Resolves the providers in argument order on every call, so the repository is built afresh each
   * time and any scoping is left to the providers themselves.
   */
  @Override
  public SettingUserInfoRepository get() {
    return newInstance(providerProvider.get(), repositoryProvider.get(), localProvider.get(), remoteProvider.get());
  }

  public static SettingUserInfoRepository_Factory create(
      Provider<IAccountProvider> providerProvider,
      Provider<IStorageRepository> repositoryProvider,
      Provider<LocalUserProfileDataSource> localProvider,
      Provider<RemoteSettingUserInfoDataSource> remoteProvider) {
    return new SettingUserInfoRepository_Factory(providerProvider, repositoryProvider, localProvider, remoteProvider);
  }

  public static SettingUserInfoRepository newInstance(IAccountProvider provider,
      IStorageRepository repository, LocalUserProfileDataSource local,
      RemoteSettingUserInfoDataSource remote) {
    return new SettingUserInfoRepository(provider, repository, local, remote);
  }
}
