/*
 * Implements NetworkComponent by wiring the two CoreNetworkModule factories: the builder provider
 * feeds the Retrofit provider. Both are wrapped in DoubleCheck, so each value is created once per
 * component and then cached. Use builder(), set a non-null module, then call build().
 */
package com.platform.usercenter.ac.di;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerNetworkComponent implements NetworkComponent {
  private Provider<NetworkModule.Builder> provideNetworkModuleProvider;

  private Provider<Retrofit> provideNormalRetrofitProvider;

  private DaggerNetworkComponent(CoreNetworkModule coreNetworkModuleParam) {

    initialize(coreNetworkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final CoreNetworkModule coreNetworkModuleParam) {
    this.provideNetworkModuleProvider = DoubleCheck.provider(CoreNetworkModule_ProvideNetworkModuleFactory.create(coreNetworkModuleParam));
    // Must run after the previous line, because it captures provideNetworkModuleProvider, which
    // would otherwise still be null.
    this.provideNormalRetrofitProvider = DoubleCheck.provider(CoreNetworkModule_ProvideNormalRetrofitFactory.create(coreNetworkModuleParam, provideNetworkModuleProvider));

  }

  @Override
  public Retrofit getRetrofit() {
    // The first call builds the Retrofit instance; later calls return the cached one.
    return provideNormalRetrofitProvider.get();
  }

  public static final class Builder {
    private CoreNetworkModule coreNetworkModule;

    private Builder() {
    }

    public Builder coreNetworkModule(CoreNetworkModule coreNetworkModule) {
      this.coreNetworkModule = Preconditions.checkNotNull(coreNetworkModule);
      return this;
    }

    public NetworkComponent build() {
      // Throws if coreNetworkModule was never set, so a component cannot exist without its module.
      Preconditions.checkBuilderRequirement(coreNetworkModule, CoreNetworkModule.class);
      return new DaggerNetworkComponent(coreNetworkModule);
    }
  }
}
