/*
 * Dagger factory for LocalBiometricBindDataSource, built from account storage and app executors.
 * get() resolves both providers and constructs a new source each time.
 */
package com.platform.usercenter.repository;

import com.platform.usercenter.ac.storage.AccountStorage;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalBiometricBindDataSource_Factory implements Factory<LocalBiometricBindDataSource> {
  private final Provider<AccountStorage> configStorageProvider;

  private final Provider<AppExecutors> executorProvider;

  public LocalBiometricBindDataSource_Factory(Provider<AccountStorage> configStorageProvider,
      Provider<AppExecutors> executorProvider) {
    this.configStorageProvider = configStorageProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public LocalBiometricBindDataSource get() {
    // Each call resolves both providers again; the factory keeps no source of its own.
    return newInstance(configStorageProvider.get(), executorProvider.get());
  }

  public static LocalBiometricBindDataSource_Factory create(
      Provider<AccountStorage> configStorageProvider, Provider<AppExecutors> executorProvider) {
    return new LocalBiometricBindDataSource_Factory(configStorageProvider, executorProvider);
  }

  public static LocalBiometricBindDataSource newInstance(AccountStorage configStorage,
      AppExecutors executor) {
    // Storage comes before the executors, matching the constructor.
    return new LocalBiometricBindDataSource(configStorage, executor);
  }
}
