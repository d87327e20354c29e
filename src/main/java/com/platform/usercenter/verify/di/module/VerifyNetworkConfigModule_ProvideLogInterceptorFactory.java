/*
 * Supplies an OkHttp Interceptor as a Dagger Factory: get goes through the static
 * provideLogInterceptor to VerifyNetworkConfigModule, once per call.
 */
package com.platform.usercenter.verify.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class VerifyNetworkConfigModule_ProvideLogInterceptorFactory implements Factory<Interceptor> {
  private final VerifyNetworkConfigModule module;

  public VerifyNetworkConfigModule_ProvideLogInterceptorFactory(VerifyNetworkConfigModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideLogInterceptor(module);
  }

  public static VerifyNetworkConfigModule_ProvideLogInterceptorFactory create(
      VerifyNetworkConfigModule module) {
    return new VerifyNetworkConfigModule_ProvideLogInterceptorFactory(module);
  }

  /**
   * Reached from get and also callable directly by a component that inlines the binding.
   */
  public static Interceptor provideLogInterceptor(VerifyNetworkConfigModule instance) {
    // Null from the module throws NullPointerException with this message instead of installing a
    // null interceptor downstream.
    return Preconditions.checkNotNull(instance.provideLogInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
