/*
 * Supplies ConfigViewModel instances from three providers: a config repository, a traffic
 * repository and a ProtocolHelper. get() reads each provider and passes the values to the
 * constructor through newInstance in the order config, traffic, helper, which matches the
 * constructor's parameter list. create() wraps given providers in a new factory, and newInstance()
 * lets a caller build the view model from values it already has.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.IConfigRepository;
import com.platform.usercenter.repository.ITrafficRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigViewModel_Factory implements Factory<ConfigViewModel> {
  private final Provider<IConfigRepository> configRepositoryProvider;

  private final Provider<ITrafficRepository> trafficRepositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public ConfigViewModel_Factory(
      Provider<IConfigRepository> configRepositoryProvider,
      Provider<ITrafficRepository> trafficRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.trafficRepositoryProvider = trafficRepositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ConfigViewModel get() {
    // A fresh view model is built on every call; nothing is cached in this factory.
    return newInstance(
        configRepositoryProvider.get(), trafficRepositoryProvider.get(), helperProvider.get());
  }

  public static ConfigViewModel_Factory create(
      Provider<IConfigRepository> configRepositoryProvider,
      Provider<ITrafficRepository> trafficRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new ConfigViewModel_Factory(
        configRepositoryProvider, trafficRepositoryProvider, helperProvider);
  }

  public static ConfigViewModel newInstance(
      IConfigRepository configRepository, ITrafficRepository trafficRepository,
      ProtocolHelper helper) {
    return new ConfigViewModel(configRepository, trafficRepository, helper);
  }
}
