/*
 * Supplies DiffViewModelFactory instances. It holds a provider of the class-to-provider map of
 * view models and, on each get(), resolves the map and passes it to the package-private
 * constructor through newInstance.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class DiffViewModelFactory_Factory implements Factory<DiffViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

  public DiffViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public DiffViewModelFactory get() {
    return newInstance(viewModelsProvider.get());
  }

  public static DiffViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    return new DiffViewModelFactory_Factory(viewModelsProvider);
  }

  public static DiffViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
    // This call compiles because this class shares the factory's package, where that constructor
    // is visible.
    return new DiffViewModelFactory(viewModels);
  }
}
