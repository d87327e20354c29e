/*
 * Supplies the VerifyClientConfig that VerifySysNetworkModule.provideVerifyClientConfig returns
 * and rejects a null result.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifySysNetworkModule_ProvideVerifyClientConfigFactory implements Factory<VerifyClientConfig> {
  private final VerifySysNetworkModule module;

  /**
   * Only the module is needed, since the config method takes no parameters.
   */
  public VerifySysNetworkModule_ProvideVerifyClientConfigFactory(VerifySysNetworkModule module) {
    this.module = module;
  }

  @Override
  public VerifyClientConfig get() {
    // No caching is done here; every get calls the module, and any single shared instance depends
    // on the component's scoping.
    return provideVerifyClientConfig(module);
  }

  public static VerifySysNetworkModule_ProvideVerifyClientConfigFactory create(
      VerifySysNetworkModule module) {
    return new VerifySysNetworkModule_ProvideVerifyClientConfigFactory(module);
  }

  public static VerifyClientConfig provideVerifyClientConfig(VerifySysNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVerifyClientConfig());
  }
}
