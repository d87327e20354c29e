/*
 * Supplies AccountViewModelFactory instances. It keeps a provider of the class-to-provider map of
 * view models and, on each get(), resolves that map and passes it to the factory's constructor
 * through newInstance.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class AccountViewModelFactory_Factory
    implements Factory<AccountViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

  public AccountViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public AccountViewModelFactory get() {
    // The map is resolved at call time, so each new factory gets whatever map the provider yields
    // then.
    return newInstance(viewModelsProvider.get());
  }

  public static AccountViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    return new AccountViewModelFactory_Factory(viewModelsProvider);
  }

  public static AccountViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
    return new AccountViewModelFactory(viewModels);
  }
}
