/*
 * Supplies LoginViewModel instances. Each get() reads an ILoginRepository and a ProtocolHelper
 * from their providers and passes them, repository first, to the constructor via newInstance.
 * create() builds a factory around given providers, and newInstance() builds the view model from
 * values a caller already holds.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.ILoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<ILoginRepository> repositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public LoginViewModel_Factory(
      Provider<ILoginRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public LoginViewModel get() {
    // Nothing is cached, so each call produces a new view model.
    return newInstance(repositoryProvider.get(), helperProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<ILoginRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new LoginViewModel_Factory(repositoryProvider, helperProvider);
  }

  public static LoginViewModel newInstance(ILoginRepository repository, ProtocolHelper helper) {
    return new LoginViewModel(repository, helper);
  }
}
