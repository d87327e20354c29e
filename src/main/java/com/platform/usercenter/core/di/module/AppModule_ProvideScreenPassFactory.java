/*
 * Dagger factory with no dependencies that returns AppModule.provideScreenPass's result, boxed to
 * Boolean.
 */
package com.platform.usercenter.core.di.module;

import dagger.internal.Factory;

public final class AppModule_ProvideScreenPassFactory implements Factory<Boolean> {
  private final AppModule module;

  public AppModule_ProvideScreenPassFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The ROM and OS checks run again on every get(), since nothing here caches the result.
    return provideScreenPass(module);
  }

  public static AppModule_ProvideScreenPassFactory create(AppModule module) {
    return new AppModule_ProvideScreenPassFactory(module);
  }

  public static boolean provideScreenPass(AppModule instance) {
    return instance.provideScreenPass();
  }
}
