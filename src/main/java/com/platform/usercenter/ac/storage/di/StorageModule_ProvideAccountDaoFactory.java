/*
 * Adapts StorageModule.provideAccountDao to a Provider. Nothing is cached: each get asks the
 * module again, and a null result becomes a NullPointerException, so the components wrap this
 * factory in DoubleCheck.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.ac.storage.dao.AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideAccountDaoFactory implements Factory<AccountDao> {
  private final StorageModule module;

  public StorageModule_ProvideAccountDaoFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public AccountDao get() {
    return provideAccountDao(module);
  }

  public static StorageModule_ProvideAccountDaoFactory create(StorageModule module) {
    return new StorageModule_ProvideAccountDaoFactory(module);
  }

  public static AccountDao provideAccountDao(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountDao());
  }
}
