/*
 * Builds ThirdAccountViewModel instances for Dagger from a provider of IThridAccountRepository and
 * a provider of ProtocolHelper. Both are read on each get() and passed through newInstance to the
 * constructor.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.IThridAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThirdAccountViewModel_Factory implements Factory<ThirdAccountViewModel> {
  private final Provider<IThridAccountRepository> thirdAccountRepositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public ThirdAccountViewModel_Factory(
      Provider<IThridAccountRepository> thirdAccountRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.thirdAccountRepositoryProvider = thirdAccountRepositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ThirdAccountViewModel get() {
    // The repository provider is read before the helper provider, and every call produces a new
    // view model.
    return newInstance(thirdAccountRepositoryProvider.get(), helperProvider.get());
  }

  public static ThirdAccountViewModel_Factory create(
      Provider<IThridAccountRepository> thirdAccountRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new ThirdAccountViewModel_Factory(thirdAccountRepositoryProvider, helperProvider);
  }

  /**
   * Lets code that already holds both dependencies build the view model without going through
   * providers.
   */
  public static ThirdAccountViewModel newInstance(IThridAccountRepository thirdAccountRepository,
      ProtocolHelper helper) {
    return new ThirdAccountViewModel(thirdAccountRepository, helper);
  }
}
