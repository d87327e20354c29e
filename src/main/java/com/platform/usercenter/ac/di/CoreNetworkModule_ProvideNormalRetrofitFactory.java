/*
 * Dagger factory that builds the Retrofit instance by passing a NetworkModule.Builder to
 * CoreNetworkModule.provideNormalRetrofit. The builder comes from an injected provider, so this
 * factory depends on the builder factory being wired first.
 */
package com.platform.usercenter.ac.di;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CoreNetworkModule_ProvideNormalRetrofitFactory implements Factory<Retrofit> {
  private final CoreNetworkModule module;

  private final Provider<NetworkModule.Builder> builderProvider;

  public CoreNetworkModule_ProvideNormalRetrofitFactory(CoreNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    // Fetches the builder from the provider on every call; in DaggerNetworkComponent that provider
    // is cached, so the same builder is reused.
    return provideNormalRetrofit(module, builderProvider.get());
  }

  public static CoreNetworkModule_ProvideNormalRetrofitFactory create(CoreNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    return new CoreNetworkModule_ProvideNormalRetrofitFactory(module, builderProvider);
  }

  public static Retrofit provideNormalRetrofit(CoreNetworkModule instance, NetworkModule.Builder builder) {
    // A null Retrofit from the module fails here with an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideNormalRetrofit(builder));
  }
}
