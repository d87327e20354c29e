/*
 * Dagger factory for the local AccountStorage. It has no dependencies and delegates to
 * ProxyModule.provideAccountStorage, which builds storage from BaseApp.mContext.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.ac.storage.AccountStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProxyModule_ProvideAccountStorageFactory implements Factory<AccountStorage> {
  private final ProxyModule module;

  public ProxyModule_ProvideAccountStorageFactory(ProxyModule module) {
    this.module = module;
  }

  @Override
  public AccountStorage get() {
    return provideAccountStorage(module);
  }

  public static ProxyModule_ProvideAccountStorageFactory create(ProxyModule module) {
    return new ProxyModule_ProvideAccountStorageFactory(module);
  }

  public static AccountStorage provideAccountStorage(ProxyModule instance) {
    // A null storage from AccountStorage.getStorage is rejected here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountStorage());
  }
}
