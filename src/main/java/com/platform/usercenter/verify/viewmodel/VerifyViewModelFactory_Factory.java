/*
 * Supplies VerifyViewModelFactory instances. It keeps a provider of the map from view model class
 * to view model provider, and each get() resolves that map and passes it to the constructor
 * through newInstance.
 */
package com.platform.usercenter.verify.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class VerifyViewModelFactory_Factory implements Factory<VerifyViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

  public VerifyViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public VerifyViewModelFactory get() {
    // The map is fetched on every call rather than stored here, so each new factory receives
    // whatever map the provider returns at that moment.
    return newInstance(viewModelsProvider.get());
  }

  public static VerifyViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    return new VerifyViewModelFactory_Factory(viewModelsProvider);
  }

  public static VerifyViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
    return new VerifyViewModelFactory(viewModels);
  }
}
