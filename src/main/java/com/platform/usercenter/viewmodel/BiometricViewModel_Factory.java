/*
 * Supplies BiometricViewModel instances. Each get() pulls an IBiometricBindRepository and a
 * ProtocolHelper from their providers and hands them, repository first, to the constructor via
 * newInstance. create() builds a factory around given providers, and newInstance() can be called
 * directly with ready dependencies.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.IBiometricBindRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BiometricViewModel_Factory implements Factory<BiometricViewModel> {
  private final Provider<IBiometricBindRepository> repositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public BiometricViewModel_Factory(
      Provider<IBiometricBindRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public BiometricViewModel get() {
    // Providers are read on every call and nothing is cached here, so each call yields a new view
    // model.
    return newInstance(repositoryProvider.get(), helperProvider.get());
  }

  public static BiometricViewModel_Factory create(
      Provider<IBiometricBindRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new BiometricViewModel_Factory(repositoryProvider, helperProvider);
  }

  public static BiometricViewModel newInstance(
      IBiometricBindRepository repository, ProtocolHelper helper) {
    return new BiometricViewModel(repository, helper);
  }
}
