/*
 * Produces the IStorageRepository by taking one value from each of the two data source providers
 * and passing both to StorageModule.provideStorage. It is the top of the storage graph. Both
 * components give it their cached data source providers and then cache its own result, so the
 * repository, its data sources and their DAOs are each obtained from the module once per
 * component.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.ac.storage.datasource.LocalAccountDataSource;
import com.platform.usercenter.ac.storage.datasource.LocalSecondaryTokenDataSource;
import com.platform.usercenter.ac.storage.repository.IStorageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideStorageFactory implements Factory<IStorageRepository> {
  private final StorageModule module;

  private final Provider<LocalAccountDataSource> accountProvider;

  private final Provider<LocalSecondaryTokenDataSource> secondaryProvider;

  public StorageModule_ProvideStorageFactory(StorageModule module,
      Provider<LocalAccountDataSource> accountProvider,
      Provider<LocalSecondaryTokenDataSource> secondaryProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public IStorageRepository get() {
    // The account data source is requested before the secondary one, following Java's
    // left-to-right argument evaluation.
    return provideStorage(module, accountProvider.get(), secondaryProvider.get());
  }

  public static StorageModule_ProvideStorageFactory create(StorageModule module,
      Provider<LocalAccountDataSource> accountProvider,
      Provider<LocalSecondaryTokenDataSource> secondaryProvider) {
    return new StorageModule_ProvideStorageFactory(module, accountProvider, secondaryProvider);
  }

  public static IStorageRepository provideStorage(StorageModule instance,
      LocalAccountDataSource account, LocalSecondaryTokenDataSource secondary) {
    // A null repository from the module becomes a NullPointerException here, so neither component
    // can cache a null.
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(account, secondary));
  }
}
