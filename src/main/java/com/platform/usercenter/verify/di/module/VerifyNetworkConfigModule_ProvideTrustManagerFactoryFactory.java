/*
 * Supplies a TrustManagerFactory as a Dagger Factory: get calls
 * VerifyNetworkConfigModule.provideTrustManagerFactory through the static helper on each request.
 */
package com.platform.usercenter.verify.di.module;

import dagger.internal.Factory;

import javax.net.ssl.TrustManagerFactory;

public final class VerifyNetworkConfigModule_ProvideTrustManagerFactoryFactory implements Factory<TrustManagerFactory> {
  private final VerifyNetworkConfigModule module;

  public VerifyNetworkConfigModule_ProvideTrustManagerFactoryFactory(
      VerifyNetworkConfigModule module) {
    this.module = module;
  }

  @Override
  public TrustManagerFactory get() {
    return provideTrustManagerFactory(module);
  }

  public static VerifyNetworkConfigModule_ProvideTrustManagerFactoryFactory create(
      VerifyNetworkConfigModule module) {
    return new VerifyNetworkConfigModule_ProvideTrustManagerFactoryFactory(module);
  }

  /**
   * Static entry so callers can reach the module without building this factory.
   */
  public static TrustManagerFactory provideTrustManagerFactory(VerifyNetworkConfigModule instance) {
    // No null check wraps this call, so whatever the module returns, null included, goes straight
    // to dependents such as the trust manager and SSL socket factory bindings.
    return instance.provideTrustManagerFactory();
  }
}
