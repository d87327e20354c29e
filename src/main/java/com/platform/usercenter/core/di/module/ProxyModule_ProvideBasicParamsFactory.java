/*
 * Dagger factory for BasicParams. It resolves an IDiffProvider from providerProvider on every
 * get() and passes it to ProxyModule.provideBasicParams, which returns the provider's
 * getBasicParams() result.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProxyModule_ProvideBasicParamsFactory implements Factory<BasicParams> {
  private final ProxyModule module;

  private final Provider<IDiffProvider> providerProvider;

  public ProxyModule_ProvideBasicParamsFactory(ProxyModule module,
      Provider<IDiffProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public BasicParams get() {
    // The IDiffProvider is resolved before the module method runs, so any failure while producing
    // it surfaces here before BasicParams is requested.
    return provideBasicParams(module, providerProvider.get());
  }

  public static ProxyModule_ProvideBasicParamsFactory create(ProxyModule module,
      Provider<IDiffProvider> providerProvider) {
    return new ProxyModule_ProvideBasicParamsFactory(module, providerProvider);
  }

  public static BasicParams provideBasicParams(ProxyModule instance, IDiffProvider provider) {
    // A null BasicParams throws NullPointerException here, which stops every value that reads
    // brand, area or channel from these params.
    return Preconditions.checkNotNullFromProvides(instance.provideBasicParams(provider));
  }
}
