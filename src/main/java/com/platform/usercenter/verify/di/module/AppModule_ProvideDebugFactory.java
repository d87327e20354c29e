/*
 * Supplies the debug flag as a Dagger Factory: get routes through the static provideDebug to
 * AppModule.provideDebug on every call, and keeps no cached value.
 */
package com.platform.usercenter.verify.di.module;

import dagger.internal.Factory;

public final class AppModule_ProvideDebugFactory implements Factory<Boolean> {
  private final AppModule module;

  public AppModule_ProvideDebugFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideDebug(module);
  }

  public static AppModule_ProvideDebugFactory create(AppModule module) {
    return new AppModule_ProvideDebugFactory(module);
  }

  /**
   * The primitive boolean from the module is boxed to Boolean only when get returns it.
   */
  public static boolean provideDebug(AppModule instance) {
    return instance.provideDebug();
  }
}
