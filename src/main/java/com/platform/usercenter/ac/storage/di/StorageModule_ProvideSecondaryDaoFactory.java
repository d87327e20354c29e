/*
 * Turns StorageModule.provideSecondaryDao into a Provider of SecondaryTokenDao. Each get returns
 * whatever the module creates on that call, and checkNotNullFromProvides rejects a null result
 * with a NullPointerException.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.ac.storage.dao.SecondaryTokenDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideSecondaryDaoFactory implements Factory<SecondaryTokenDao> {
  private final StorageModule module;

  public StorageModule_ProvideSecondaryDaoFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public SecondaryTokenDao get() {
    return provideSecondaryDao(module);
  }

  public static StorageModule_ProvideSecondaryDaoFactory create(StorageModule module) {
    return new StorageModule_ProvideSecondaryDaoFactory(module);
  }

  public static SecondaryTokenDao provideSecondaryDao(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecondaryDao());
  }
}
