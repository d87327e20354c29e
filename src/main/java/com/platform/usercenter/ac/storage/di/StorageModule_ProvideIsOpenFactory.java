/*
 * Wraps StorageModule.provideIsOpen as a Boolean provider. The module returns a primitive, so no
 * null check is needed, and get autoboxes the result.
 */
package com.platform.usercenter.ac.storage.di;

import dagger.internal.Factory;

public final class StorageModule_ProvideIsOpenFactory implements Factory<Boolean> {
  private final StorageModule module;

  public StorageModule_ProvideIsOpenFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideIsOpen(module);
  }

  public static StorageModule_ProvideIsOpenFactory create(StorageModule module) {
    return new StorageModule_ProvideIsOpenFactory(module);
  }

  public static boolean provideIsOpen(StorageModule instance) {
    return instance.provideIsOpen();
  }
}
