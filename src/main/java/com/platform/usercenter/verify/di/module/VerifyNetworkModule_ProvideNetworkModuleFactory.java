/*
 * Supplies a NetworkModule.Builder as a Dagger Factory. Each get resolves an OkHttp Interceptor
 * from loggingInterceptorProvider, then passes it to VerifyNetworkModule.provideNetworkModule
 * through the static helper.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class VerifyNetworkModule_ProvideNetworkModuleFactory implements Factory<NetworkModule.Builder> {
  private final VerifyNetworkModule module;

  /**
   * Supplies the interceptor handed to the builder; resolved on every get, not at construction.
   */
  private final Provider<Interceptor> loggingInterceptorProvider;

  public VerifyNetworkModule_ProvideNetworkModuleFactory(VerifyNetworkModule module,
      Provider<Interceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public NetworkModule.Builder get() {
    // The interceptor is fetched first because it is the module method's only input.
    return provideNetworkModule(module, loggingInterceptorProvider.get());
  }

  public static VerifyNetworkModule_ProvideNetworkModuleFactory create(VerifyNetworkModule module,
      Provider<Interceptor> loggingInterceptorProvider) {
    return new VerifyNetworkModule_ProvideNetworkModuleFactory(module, loggingInterceptorProvider);
  }

  /**
   * Static form lets a component call the module with an interceptor it already holds.
   */
  public static NetworkModule.Builder provideNetworkModule(VerifyNetworkModule instance,
      Interceptor loggingInterceptor) {
    // A null builder from the module throws NullPointerException with this message rather than
    // reaching the Retrofit binding.
    return Preconditions.checkNotNull(instance.provideNetworkModule(loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
