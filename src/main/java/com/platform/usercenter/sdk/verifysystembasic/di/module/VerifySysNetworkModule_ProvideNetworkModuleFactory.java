/*
 * Builds a NetworkModule.Builder by passing the Interceptor from its provider to
 * VerifySysNetworkModule.provideNetworkModule. The builder type is the one the normal Retrofit
 * factory in this package consumes.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class VerifySysNetworkModule_ProvideNetworkModuleFactory implements Factory<NetworkModule.Builder> {
  private final VerifySysNetworkModule module;

  /**
   * Holding a Provider means the interceptor is requested only when get runs, not when this
   * factory is built, and a new request is made on every get.
   */
  private final Provider<Interceptor> loggingInterceptorProvider;

  public VerifySysNetworkModule_ProvideNetworkModuleFactory(VerifySysNetworkModule module,
      Provider<Interceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public NetworkModule.Builder get() {
    // The interceptor is resolved before the module is called, so a failure in obtaining it stops
    // the call before a builder is made.
    return provideNetworkModule(module, loggingInterceptorProvider.get());
  }

  public static VerifySysNetworkModule_ProvideNetworkModuleFactory create(VerifySysNetworkModule module,
      Provider<Interceptor> loggingInterceptorProvider) {
    return new VerifySysNetworkModule_ProvideNetworkModuleFactory(module, loggingInterceptorProvider);
  }

  public static NetworkModule.Builder provideNetworkModule(VerifySysNetworkModule instance,
      Interceptor loggingInterceptor) {
    // A null builder from the module raises NullPointerException here instead of reaching the code
    // that consumes it.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkModule(loggingInterceptor));
  }
}
