/*
 * Supplies OneKeyViewModel instances from four providers: an IUpwardProvider, a traffic
 * repository, a login record repository and a ProtocolHelper. Each get() reads all four and passes
 * them to the constructor through newInstance in exactly that order, which matches the
 * constructor's parameter list. create() wraps given providers in a new factory, and newInstance()
 * builds the view model from values the caller already holds.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.components.provider.IUpwardProvider;
import com.platform.usercenter.repository.ILoginRecordRepository;
import com.platform.usercenter.repository.ITrafficRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneKeyViewModel_Factory implements Factory<OneKeyViewModel> {
  /**
   * Unlike the other fields, this one holds a Provider of IUpwardProvider rather than of a
   * repository; its get() returns the IUpwardProvider that is passed on.
   */
  private final Provider<IUpwardProvider> upwardProvider;

  private final Provider<ITrafficRepository> trafficRepositoryProvider;

  private final Provider<ILoginRecordRepository> loginRecordRepositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public OneKeyViewModel_Factory(
      Provider<IUpwardProvider> upwardProvider,
      Provider<ITrafficRepository> trafficRepositoryProvider,
      Provider<ILoginRecordRepository> loginRecordRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.upwardProvider = upwardProvider;
    this.trafficRepositoryProvider = trafficRepositoryProvider;
    this.loginRecordRepositoryProvider = loginRecordRepositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public OneKeyViewModel get() {
    // All four providers are read on every call, so this factory caches no view model and no
    // dependency.
    return newInstance(
        upwardProvider.get(),
        trafficRepositoryProvider.get(),
        loginRecordRepositoryProvider.get(),
        helperProvider.get());
  }

  public static OneKeyViewModel_Factory create(
      Provider<IUpwardProvider> upwardProvider,
      Provider<ITrafficRepository> trafficRepositoryProvider,
      Provider<ILoginRecordRepository> loginRecordRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new OneKeyViewModel_Factory(
        upwardProvider,
        trafficRepositoryProvider,
        loginRecordRepositoryProvider,
        helperProvider);
  }

  public static OneKeyViewModel newInstance(
      IUpwardProvider upwardProvider,
      ITrafficRepository trafficRepository,
      ILoginRecordRepository loginRecordRepository, ProtocolHelper helper) {
    return new OneKeyViewModel(upwardProvider, trafficRepository, loginRecordRepository, helper);
  }
}
