/*
 * Dagger factory for the orange-brand string. It resolves BasicParams from paramsProvider on each
 * get() and delegates to ProxyModule.getBrandOrange, which reads it from those params.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProxyModule_GetBrandOrangeFactory implements Factory<String> {
  private final ProxyModule module;

  private final Provider<BasicParams> paramsProvider;

  public ProxyModule_GetBrandOrangeFactory(ProxyModule module,
      Provider<BasicParams> paramsProvider) {
    this.module = module;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public String get() {
    // paramsProvider is resolved on every call and passed straight to the module method.
    return getBrandOrange(module, paramsProvider.get());
  }

  public static ProxyModule_GetBrandOrangeFactory create(ProxyModule module,
      Provider<BasicParams> paramsProvider) {
    return new ProxyModule_GetBrandOrangeFactory(module, paramsProvider);
  }

  public static String getBrandOrange(ProxyModule instance, BasicParams params) {
    // A null brand from BasicParams throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.getBrandOrange(params));
  }
}
