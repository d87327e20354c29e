/*
 * Provider for AppExecutors that delegates to RepositoryModule.provideAppExecutors on every get()
 * and rejects a null result; it needs no other dependency, so it holds only the module.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.basic.core.mvvm.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideAppExecutorsFactory implements Factory<AppExecutors> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideAppExecutorsFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public AppExecutors get() {
    return provideAppExecutors(module);
  }

  public static RepositoryModule_ProvideAppExecutorsFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideAppExecutorsFactory(module);
  }

  public static AppExecutors provideAppExecutors(RepositoryModule instance) {
    // checkNotNullFromProvides throws NullPointerException if getInstance yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppExecutors());
  }
}
