/*
 * Dagger factory that supplies the NetworkModule.Builder by calling provideNetworkModule on a
 * CoreNetworkModule. It can do this per get() on the module it holds, or statically for a given
 * module.
 */
package com.platform.usercenter.ac.di;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreNetworkModule_ProvideNetworkModuleFactory implements Factory<NetworkModule.Builder> {
  private final CoreNetworkModule module;

  public CoreNetworkModule_ProvideNetworkModuleFactory(CoreNetworkModule module) {
    this.module = module;
  }

  @Override
  public NetworkModule.Builder get() {
    return provideNetworkModule(module);
  }

  public static CoreNetworkModule_ProvideNetworkModuleFactory create(CoreNetworkModule module) {
    return new CoreNetworkModule_ProvideNetworkModuleFactory(module);
  }

  public static NetworkModule.Builder provideNetworkModule(CoreNetworkModule instance) {
    // A null result from the module fails here with an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkModule());
  }
}
