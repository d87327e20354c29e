/*
 * Supplies an X509TrustManager as a Dagger Factory. Each get resolves a TrustManagerFactory from
 * its provider, then hands it to VerifyNetworkConfigModule.provideTrustManagerForCertificates
 * through the static helper, so the trust manager is derived from that factory.
 */
package com.platform.usercenter.verify.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class VerifyNetworkConfigModule_ProvideTrustManagerForCertificatesFactory implements Factory<X509TrustManager> {
  private final VerifyNetworkConfigModule module;

  /**
   * Resolved only inside get, so constructing this factory does not build a TrustManagerFactory.
   */
  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  public VerifyNetworkConfigModule_ProvideTrustManagerForCertificatesFactory(
      VerifyNetworkConfigModule module, Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    this.module = module;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
  }

  @Override
  public X509TrustManager get() {
    // The TrustManagerFactory is obtained again on each call; whether it is the same instance
    // depends on that provider's scope.
    return provideTrustManagerForCertificates(module, trustManagerFactoryProvider.get());
  }

  public static VerifyNetworkConfigModule_ProvideTrustManagerForCertificatesFactory create(
      VerifyNetworkConfigModule module, Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    return new VerifyNetworkConfigModule_ProvideTrustManagerForCertificatesFactory(module, trustManagerFactoryProvider);
  }

  public static X509TrustManager provideTrustManagerForCertificates(VerifyNetworkConfigModule instance,
      TrustManagerFactory trustManagerFactory) {
    // No null check here, so a null trust manager from the module is returned as is.
    return instance.provideTrustManagerForCertificates(trustManagerFactory);
  }
}
