/*
 * Supplies an SSLSocketFactory as a Dagger Factory. Each get resolves a TrustManagerFactory and an
 * X509TrustManager from their providers, then passes both to
 * VerifyNetworkConfigModule.provideSSLSocketFactory through the static helper.
 */
package com.platform.usercenter.verify.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class VerifyNetworkConfigModule_ProvideSSLSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final VerifyNetworkConfigModule module;

  /**
   * Source of the TrustManagerFactory argument, resolved on each get.
   */
  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  /**
   * Source of the X509TrustManager argument; it is a separate provider from the factory one.
   */
  private final Provider<X509TrustManager> trustManagerProvider;

  public VerifyNetworkConfigModule_ProvideSSLSocketFactoryFactory(
      VerifyNetworkConfigModule module, Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    this.module = module;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public SSLSocketFactory get() {
    // Arguments are evaluated left to right, so the TrustManagerFactory is resolved before the
    // trust manager. Without a scope, the trust manager provider may obtain its own
    // TrustManagerFactory, so the two arguments are not guaranteed to share one instance.
    return provideSSLSocketFactory(module, trustManagerFactoryProvider.get(), trustManagerProvider.get());
  }

  public static VerifyNetworkConfigModule_ProvideSSLSocketFactoryFactory create(
      VerifyNetworkConfigModule module, Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    return new VerifyNetworkConfigModule_ProvideSSLSocketFactoryFactory(module, trustManagerFactoryProvider, trustManagerProvider);
  }

  public static SSLSocketFactory provideSSLSocketFactory(VerifyNetworkConfigModule instance,
      TrustManagerFactory trustManagerFactory, X509TrustManager trustManager) {
    // Unlike most factories here, no null check wraps this call, so a null from the module reaches
    // the caller unchanged.
    return instance.provideSSLSocketFactory(trustManagerFactory, trustManager);
  }
}
