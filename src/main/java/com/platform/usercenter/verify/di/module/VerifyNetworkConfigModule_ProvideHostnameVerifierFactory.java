/*
 * Supplies a HostnameVerifier as a Dagger Factory: get delegates to the static
 * provideHostnameVerifier, which obtains it from VerifyNetworkConfigModule on every call. This
 * class holds no other state.
 */
package com.platform.usercenter.verify.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.ssl.HostnameVerifier;

public final class VerifyNetworkConfigModule_ProvideHostnameVerifierFactory implements Factory<HostnameVerifier> {
  private final VerifyNetworkConfigModule module;

  public VerifyNetworkConfigModule_ProvideHostnameVerifierFactory(VerifyNetworkConfigModule module) {
    this.module = module;
  }

  @Override
  public HostnameVerifier get() {
    return provideHostnameVerifier(module);
  }

  public static VerifyNetworkConfigModule_ProvideHostnameVerifierFactory create(
      VerifyNetworkConfigModule module) {
    return new VerifyNetworkConfigModule_ProvideHostnameVerifierFactory(module);
  }

  /**
   * Static so that generated wiring can call the module directly without creating a factory
   * object.
   */
  public static HostnameVerifier provideHostnameVerifier(VerifyNetworkConfigModule instance) {
    // A null verifier from the module fails here with NullPointerException carrying this message,
    // so dependents never receive null.
    return Preconditions.checkNotNull(instance.provideHostnameVerifier(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
