/*
 * Exposes StorageModule.provideAppExecutors as a Provider. Each get calls the module again without
 * caching, and checkNotNullFromProvides turns a null result from the module into a
 * NullPointerException.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.basic.core.mvvm.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideAppExecutorsFactory implements Factory<AppExecutors> {
  private final StorageModule module;

  public StorageModule_ProvideAppExecutorsFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public AppExecutors get() {
    return provideAppExecutors(module);
  }

  public static StorageModule_ProvideAppExecutorsFactory create(StorageModule module) {
    return new StorageModule_ProvideAppExecutorsFactory(module);
  }

  public static AppExecutors provideAppExecutors(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppExecutors());
  }
}
