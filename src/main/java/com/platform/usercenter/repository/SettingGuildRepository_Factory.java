/*
 * Dagger factory that assembles SettingGuildRepository from six providers: account provider,
 * storage repository, local profile source, remote setting source, remote download source and
 * remote form source. The constructor and create() only store the providers. get() resolves all
 * six on each call and passes them to newInstance, the one place that calls the repository's
 * package-private constructor. The @Local and @Remote qualifiers on that constructor are not
 * repeated here, so the caller of create() decides which bindings fill each provider.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.ac.storage.datasource.LocalUserProfileDataSource;
import com.platform.usercenter.ac.storage.repository.IStorageRepository;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.repository.remote.RemoteDownloadDataSource;
import com.platform.usercenter.repository.remote.RemoteFormDataSource;
import com.platform.usercenter.repository.remote.RemoteUserSettingDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingGuildRepository_Factory implements Factory<SettingGuildRepository> {
  private final Provider<IAccountProvider> providerProvider;

  /**
   * Supplies the storage repository used for the avatar, name and account lookups.
   */
  private final Provider<IStorageRepository> repositoryProvider;

  private final Provider<LocalUserProfileDataSource> localProvider;

  private final Provider<RemoteUserSettingDataSource> remoteProvider;

  private final Provider<RemoteDownloadDataSource> remoteDownloadDataSourceProvider;

  private final Provider<RemoteFormDataSource> remoteFormDataSourceProvider;

  public SettingGuildRepository_Factory(Provider<IAccountProvider> providerProvider,
      Provider<IStorageRepository> repositoryProvider,
      Provider<LocalUserProfileDataSource> localProvider,
      Provider<RemoteUserSettingDataSource> remoteProvider,
      Provider<RemoteDownloadDataSource> remoteDownloadDataSourceProvider,
      Provider<RemoteFormDataSource> remoteFormDataSourceProvider) {
    this.providerProvider = providerProvider;
    this.repositoryProvider = repositoryProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
    this.remoteDownloadDataSourceProvider = remoteDownloadDataSourceProvider;
    this.remoteFormDataSourceProvider = remoteFormDataSourceProvider;
  }

  @Override
  public SettingGuildRepository get() {
    // Resolution follows the constructor order: account, storage, local, remote, download, form. A
    // reordered constructor needs this list, create() and newInstance() changed together.
    return newInstance(providerProvider.get(), repositoryProvider.get(), localProvider.get(), remoteProvider.get(), remoteDownloadDataSourceProvider.get(), remoteFormDataSourceProvider.get());
  }

  public static SettingGuildRepository_Factory create(Provider<IAccountProvider> providerProvider,
      Provider<IStorageRepository> repositoryProvider,
      Provider<LocalUserProfileDataSource> localProvider,
      Provider<RemoteUserSettingDataSource> remoteProvider,
      Provider<RemoteDownloadDataSource> remoteDownloadDataSourceProvider,
      Provider<RemoteFormDataSource> remoteFormDataSourceProvider) {
    return new SettingGuildRepository_Factory(providerProvider, repositoryProvider, localProvider, remoteProvider, remoteDownloadDataSourceProvider, remoteFormDataSourceProvider);
  }

  /**
   * Builds the repository directly from resolved dependencies; being public, it is also the route
   * to the package-private constructor from outside this package.
   */
  public static SettingGuildRepository newInstance(IAccountProvider provider,
      IStorageRepository storageRepository, LocalUserProfileDataSource local,
      RemoteUserSettingDataSource remote, RemoteDownloadDataSource remoteDownloadDataSource,
      RemoteFormDataSource remoteFormDataSource) {
    return new SettingGuildRepository(provider, storageRepository, local, remote, remoteDownloadDataSource, remoteFormDataSource);
  }
}
