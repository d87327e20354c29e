/*
 * Builds UserInfoViewModelFactory instances for Dagger from a provider of the class-to-Provider
 * map that the factory searches in create.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class UserInfoViewModelFactory_Factory implements Factory<UserInfoViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

  public UserInfoViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public UserInfoViewModelFactory get() {
    // The map provider is read on each call, and a new UserInfoViewModelFactory is built around
    // the returned map each time.
    return newInstance(viewModelsProvider.get());
  }

  public static UserInfoViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    return new UserInfoViewModelFactory_Factory(viewModelsProvider);
  }

  public static UserInfoViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
    return new UserInfoViewModelFactory(viewModels);
  }
}
