/*
 * Produces a LocalSecondaryTokenDataSource by asking the DAO provider for a SecondaryTokenDao on
 * every get and passing it to the module. This factory caches nothing itself. The components wrap
 * both it and its DAO provider in DoubleCheck, so within one component the module method runs
 * once.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.ac.storage.dao.SecondaryTokenDao;
import com.platform.usercenter.ac.storage.datasource.LocalSecondaryTokenDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideLocalSecondaryDataSourceFactory implements Factory<LocalSecondaryTokenDataSource> {
  private final StorageModule module;

  private final Provider<SecondaryTokenDao> daoProvider;

  public StorageModule_ProvideLocalSecondaryDataSourceFactory(StorageModule module,
      Provider<SecondaryTokenDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public LocalSecondaryTokenDataSource get() {
    // The DAO is fetched before the module is called, so any failure in creating the DAO surfaces
    // before provideLocalSecondaryDataSource runs.
    return provideLocalSecondaryDataSource(module, daoProvider.get());
  }

  public static StorageModule_ProvideLocalSecondaryDataSourceFactory create(StorageModule module,
      Provider<SecondaryTokenDao> daoProvider) {
    return new StorageModule_ProvideLocalSecondaryDataSourceFactory(module, daoProvider);
  }

  public static LocalSecondaryTokenDataSource provideLocalSecondaryDataSource(StorageModule instance,
      SecondaryTokenDao dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalSecondaryDataSource(dao));
  }
}
