/*
 * Adapts DiffProxyModule.provideShowOpLogin to Factory<Boolean>. get() fetches BasicParams from
 * the injected provider and passes it to the module method.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiffProxyModule_ProvideShowOpLoginFactory implements Factory<Boolean> {
  private final DiffProxyModule module;

  private final Provider<BasicParams> paramsProvider;

  public DiffProxyModule_ProvideShowOpLoginFactory(DiffProxyModule module,
      Provider<BasicParams> paramsProvider) {
    this.module = module;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public Boolean get() {
    return provideShowOpLogin(module, paramsProvider.get());
  }

  public static DiffProxyModule_ProvideShowOpLoginFactory create(DiffProxyModule module,
      Provider<BasicParams> paramsProvider) {
    return new DiffProxyModule_ProvideShowOpLoginFactory(module, paramsProvider);
  }

  /**
   * There is no null check, because the module returns a primitive boolean, which get() boxes into
   * Boolean.
   */
  public static boolean provideShowOpLogin(DiffProxyModule instance, BasicParams params) {
    return instance.provideShowOpLogin(params);
  }
}
