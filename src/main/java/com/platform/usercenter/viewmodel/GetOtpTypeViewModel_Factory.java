/*
 * Supplies GetOtpTypeViewModel instances. Each get() takes an IGetOtpTypeRepository and a
 * ProtocolHelper from their providers and passes them, repository first, to the constructor
 * through newInstance. create() wraps given providers in a new factory, while newInstance() builds
 * the view model straight from values the caller holds.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.IGetOtpTypeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOtpTypeViewModel_Factory implements Factory<GetOtpTypeViewModel> {
  private final Provider<IGetOtpTypeRepository> getOtpTypeRepositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public GetOtpTypeViewModel_Factory(
      Provider<IGetOtpTypeRepository> getOtpTypeRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.getOtpTypeRepositoryProvider = getOtpTypeRepositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public GetOtpTypeViewModel get() {
    // Providers are read on each call, so every call builds a new view model.
    return newInstance(getOtpTypeRepositoryProvider.get(), helperProvider.get());
  }

  public static GetOtpTypeViewModel_Factory create(
      Provider<IGetOtpTypeRepository> getOtpTypeRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new GetOtpTypeViewModel_Factory(getOtpTypeRepositoryProvider, helperProvider);
  }

  public static GetOtpTypeViewModel newInstance(
      IGetOtpTypeRepository repository, ProtocolHelper helper) {
    return new GetOtpTypeViewModel(repository, helper);
  }
}
