/*
 * Builds RegisterViewModel instances for Dagger. The three providers are stored when the factory
 * is built, and each get() pulls one register repository, one upward provider and one
 * ProtocolHelper from them, then hands those values to the view model constructor through
 * newInstance.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.components.provider.IUpwardProvider;
import com.platform.usercenter.repository.IRegisterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<IRegisterRepository> repositoryProvider;

  private final Provider<IUpwardProvider> upwardProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public RegisterViewModel_Factory(Provider<IRegisterRepository> repositoryProvider,
      Provider<IUpwardProvider> upwardProvider, Provider<ProtocolHelper> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.upwardProvider = upwardProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Each provider is read once per call, left to right, and a new view model is built on every
    // call. The argument order must match RegisterViewModel's constructor parameters.
    return newInstance(repositoryProvider.get(), upwardProvider.get(), helperProvider.get());
  }

  public static RegisterViewModel_Factory create(
      Provider<IRegisterRepository> repositoryProvider, Provider<IUpwardProvider> upwardProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new RegisterViewModel_Factory(repositoryProvider, upwardProvider, helperProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build the view model without
   * providers. get() goes through here too, so both paths share one construction step.
   */
  public static RegisterViewModel newInstance(IRegisterRepository repository,
      IUpwardProvider upwardProvider, ProtocolHelper helper) {
    return new RegisterViewModel(repository, upwardProvider, helper);
  }
}
