/*
 * Supplies a Retrofit instance as a Dagger Factory: get resolves a NetworkModule.Builder from
 * builderProvider, then passes it to VerifyNetworkModule.provideNormalRetrofit through the static
 * helper.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VerifyNetworkModule_ProvideNormalRetrofitFactory implements Factory<Retrofit> {
  private final VerifyNetworkModule module;

  /**
   * Source of the builder; each get asks it again, so a new builder is used unless that provider
   * is scoped.
   */
  private final Provider<NetworkModule.Builder> builderProvider;

  public VerifyNetworkModule_ProvideNormalRetrofitFactory(VerifyNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    // The builder must be resolved before the module call because it is the module's only input.
    return provideNormalRetrofit(module, builderProvider.get());
  }

  public static VerifyNetworkModule_ProvideNormalRetrofitFactory create(VerifyNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    return new VerifyNetworkModule_ProvideNormalRetrofitFactory(module, builderProvider);
  }

  public static Retrofit provideNormalRetrofit(VerifyNetworkModule instance,
      NetworkModule.Builder builder) {
    // Null from the module throws NullPointerException with this message instead of handing a
    // missing Retrofit to dependents such as the data source binding.
    return Preconditions.checkNotNull(instance.provideNormalRetrofit(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
