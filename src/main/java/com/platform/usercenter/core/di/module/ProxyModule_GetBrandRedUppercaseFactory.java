/*
 * Dagger factory for the red-brand uppercase string. It resolves BasicParams from paramsProvider
 * on each get() and delegates to ProxyModule.getBrandRedUppercase, which returns
 * params.getBrandRedUppercase().
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProxyModule_GetBrandRedUppercaseFactory implements Factory<String> {
  private final ProxyModule module;

  private final Provider<BasicParams> paramsProvider;

  public ProxyModule_GetBrandRedUppercaseFactory(ProxyModule module,
      Provider<BasicParams> paramsProvider) {
    this.module = module;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public String get() {
    // The params are fetched at call time, so the value reflects whatever BasicParams the provider
    // currently yields.
    return getBrandRedUppercase(module, paramsProvider.get());
  }

  public static ProxyModule_GetBrandRedUppercaseFactory create(ProxyModule module,
      Provider<BasicParams> paramsProvider) {
    return new ProxyModule_GetBrandRedUppercaseFactory(module, paramsProvider);
  }

  public static String getBrandRedUppercase(ProxyModule instance, BasicParams params) {
    // If BasicParams returns null for this brand, the non-null check throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getBrandRedUppercase(params));
  }
}
