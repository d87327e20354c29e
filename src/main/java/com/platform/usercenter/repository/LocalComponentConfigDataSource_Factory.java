/*
 * Dagger factory for LocalComponentConfigDataSource, which takes account storage and app
 * executors. get() resolves both providers per call and builds a new data source.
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
public final class LocalComponentConfigDataSource_Factory implements Factory<LocalComponentConfigDataSource> {
  private final Provider<AccountStorage> storageProvider;

  private final Provider<AppExecutors> executorProvider;

  public LocalComponentConfigDataSource_Factory(Provider<AccountStorage> storageProvider,
      Provider<AppExecutors> executorProvider) {
    this.storageProvider = storageProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public LocalComponentConfigDataSource get() {
    // No instance is kept between calls, so each get() returns a distinct source.
    return newInstance(storageProvider.get(), executorProvider.get());
  }

  public static LocalComponentConfigDataSource_Factory create(
      Provider<AccountStorage> storageProvider, Provider<AppExecutors> executorProvider) {
    return new LocalComponentConfigDataSource_Factory(storageProvider, executorProvider);
  }

  public static LocalComponentConfigDataSource newInstance(AccountStorage storage,
      AppExecutors executor) {
    // Storage is passed first and the executors second, as the constructor expects.
    return new LocalComponentConfigDataSource(storage, executor);
  }
}
