/*
 * Supplies AdapterViewModel instances. Each get() takes an IAccountProvider from its provider and
 * passes it to the view model's constructor through newInstance. create() wraps a given provider,
 * and newInstance() skips providers and takes the value itself.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdapterViewModel_Factory implements Factory<AdapterViewModel> {
  private final Provider<IAccountProvider> providerProvider;

  public AdapterViewModel_Factory(Provider<IAccountProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public AdapterViewModel get() {
    return newInstance(providerProvider.get());
  }

  public static AdapterViewModel_Factory create(Provider<IAccountProvider> providerProvider) {
    return new AdapterViewModel_Factory(providerProvider);
  }

  public static AdapterViewModel newInstance(IAccountProvider provider) {
    return new AdapterViewModel(provider);
  }
}
