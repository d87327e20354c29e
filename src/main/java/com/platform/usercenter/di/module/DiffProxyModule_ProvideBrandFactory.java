/*
 * Adapts DiffProxyModule.provideBrand to Factory<String>. get() obtains BasicParams from the
 * injected provider and returns the module's brand, with null rejected.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DiffProxyModule_ProvideBrandFactory implements Factory<String> {
  private final DiffProxyModule module;

  /**
   * This is resolved on each get(). Through provideBasicParams it depends on IDiffProvider, so a
   * failure there also fails the brand.
   */
  private final Provider<BasicParams> paramsProvider;

  public DiffProxyModule_ProvideBrandFactory(DiffProxyModule module,
      Provider<BasicParams> paramsProvider) {
    this.module = module;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public String get() {
    return provideBrand(module, paramsProvider.get());
  }

  public static DiffProxyModule_ProvideBrandFactory create(DiffProxyModule module,
      Provider<BasicParams> paramsProvider) {
    return new DiffProxyModule_ProvideBrandFactory(module, paramsProvider);
  }

  /**
   * A null brand from BasicParams throws NullPointerException here rather than reaching an
   * injection point.
   */
  public static String provideBrand(DiffProxyModule instance, BasicParams params) {
    return Preconditions.checkNotNullFromProvides(instance.provideBrand(params));
  }
}
