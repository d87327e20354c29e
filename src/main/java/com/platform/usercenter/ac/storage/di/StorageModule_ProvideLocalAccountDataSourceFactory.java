/*
 * Builds a LocalAccountDataSource from the module, pulling its AccountDao from the given provider
 * on each get. Whether the DAO is shared depends on that provider; the components pass a
 * DoubleCheck-wrapped one, so the DAO is created only once.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.ac.storage.dao.AccountDao;
import com.platform.usercenter.ac.storage.datasource.LocalAccountDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideLocalAccountDataSourceFactory implements Factory<LocalAccountDataSource> {
  private final StorageModule module;

  private final Provider<AccountDao> daoProvider;

  public StorageModule_ProvideLocalAccountDataSourceFactory(StorageModule module,
      Provider<AccountDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public LocalAccountDataSource get() {
    return provideLocalAccountDataSource(module, daoProvider.get());
  }

  public static StorageModule_ProvideLocalAccountDataSourceFactory create(StorageModule module,
      Provider<AccountDao> daoProvider) {
    return new StorageModule_ProvideLocalAccountDataSourceFactory(module, daoProvider);
  }

  public static LocalAccountDataSource provideLocalAccountDataSource(StorageModule instance,
      AccountDao dao) {
    // A null from the module becomes a NullPointerException here rather than failing later in a
    // consumer of the data source.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalAccountDataSource(dao));
  }
}
