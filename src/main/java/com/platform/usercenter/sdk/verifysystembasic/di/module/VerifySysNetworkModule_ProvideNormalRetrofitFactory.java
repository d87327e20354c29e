/*
 * Produces the Retrofit instance by passing a NetworkModule.Builder from its provider to
 * VerifySysNetworkModule.provideNormalRetrofit. Its output type is what the data-source factory's
 * retrofit provider supplies.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VerifySysNetworkModule_ProvideNormalRetrofitFactory implements Factory<Retrofit> {
  private final VerifySysNetworkModule module;

  /**
   * Each get pulls a builder from this provider, so whether builders are shared depends on how the
   * provider is scoped.
   */
  private final Provider<NetworkModule.Builder> builderProvider;

  public VerifySysNetworkModule_ProvideNormalRetrofitFactory(VerifySysNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    // Every call builds through the module again; this factory keeps no Retrofit between calls.
    return provideNormalRetrofit(module, builderProvider.get());
  }

  public static VerifySysNetworkModule_ProvideNormalRetrofitFactory create(VerifySysNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    return new VerifySysNetworkModule_ProvideNormalRetrofitFactory(module, builderProvider);
  }

  /**
   * The static form serves callers that already hold a builder and checks for null exactly as get
   * does.
   */
  public static Retrofit provideNormalRetrofit(VerifySysNetworkModule instance,
      NetworkModule.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideNormalRetrofit(builder));
  }
}
