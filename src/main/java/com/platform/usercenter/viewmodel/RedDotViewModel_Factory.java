/*
 * Supplies RedDotViewModel instances. Each get() reads an IRedDotRepository and a ProtocolHelper
 * from their providers and passes them, repository first, to the constructor through newInstance.
 * create() builds a factory around given providers, and newInstance() takes ready values.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.IRedDotRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedDotViewModel_Factory implements Factory<RedDotViewModel> {
  private final Provider<IRedDotRepository> repositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public RedDotViewModel_Factory(
      Provider<IRedDotRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public RedDotViewModel get() {
    // Providers are consulted on every call, so each call yields a new view model whose
    // dependencies follow the providers' own scoping.
    return newInstance(repositoryProvider.get(), helperProvider.get());
  }

  public static RedDotViewModel_Factory create(
      Provider<IRedDotRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new RedDotViewModel_Factory(repositoryProvider, helperProvider);
  }

  public static RedDotViewModel newInstance(
      IRedDotRepository repository, ProtocolHelper helper) {
    return new RedDotViewModel(repository, helper);
  }
}
