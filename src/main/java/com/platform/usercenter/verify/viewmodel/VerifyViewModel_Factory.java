/*
 * Supplies VerifyViewModel instances. It pulls an IVerifyRepository and a ProtocolHelper from
 * their providers and passes both, repository first, to the view model's constructor. create()
 * wraps given providers in a new factory, and newInstance() builds the view model directly from
 * ready values.
 */
package com.platform.usercenter.verify.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.verify.repository.IVerifyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyViewModel_Factory implements Factory<VerifyViewModel> {
  private final Provider<IVerifyRepository> mRepositoryProvider;

  private final Provider<ProtocolHelper> mProtocolHelperProvider;

  public VerifyViewModel_Factory(
      Provider<IVerifyRepository> mRepositoryProvider,
      Provider<ProtocolHelper> mProtocolHelperProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mProtocolHelperProvider = mProtocolHelperProvider;
  }

  @Override
  public VerifyViewModel get() {
    // Both providers are asked anew on each call, so whether the dependencies are shared depends
    // on how those providers are scoped.
    return newInstance(mRepositoryProvider.get(), mProtocolHelperProvider.get());
  }

  public static VerifyViewModel_Factory create(
      Provider<IVerifyRepository> mRepositoryProvider,
      Provider<ProtocolHelper> mProtocolHelperProvider) {
    return new VerifyViewModel_Factory(mRepositoryProvider, mProtocolHelperProvider);
  }

  public static VerifyViewModel newInstance(
      IVerifyRepository mRepository, ProtocolHelper mProtocolHelper) {
    return new VerifyViewModel(mRepository, mProtocolHelper);
  }
}
