/*
 * Supplies VerifySysBasicViewModel objects to Dagger: get() resolves the repository provider and
 * then the ProtocolHelper provider, and passes both to newInstance, which calls the view model
 * constructor. create() wraps the two providers in a factory, and newInstance builds a view model
 * from objects already in hand.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifySysBasicViewModel_Factory implements Factory<VerifySysBasicViewModel> {
  private final Provider<IVerifySysBasicRepository> mRepositoryProvider;

  private final Provider<ProtocolHelper> mProtocolHelperProvider;

  public VerifySysBasicViewModel_Factory(Provider<IVerifySysBasicRepository> mRepositoryProvider,
      Provider<ProtocolHelper> mProtocolHelperProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mProtocolHelperProvider = mProtocolHelperProvider;
  }

  @Override
  public VerifySysBasicViewModel get() {
    // Both providers are queried on every call, so each get() builds a new view model from
    // whatever instances they return.
    return newInstance(mRepositoryProvider.get(), mProtocolHelperProvider.get());
  }

  public static VerifySysBasicViewModel_Factory create(
      Provider<IVerifySysBasicRepository> mRepositoryProvider,
      Provider<ProtocolHelper> mProtocolHelperProvider) {
    return new VerifySysBasicViewModel_Factory(mRepositoryProvider, mProtocolHelperProvider);
  }

  public static VerifySysBasicViewModel newInstance(IVerifySysBasicRepository mRepository,
      ProtocolHelper mProtocolHelper) {
    return new VerifySysBasicViewModel(mRepository, mProtocolHelper);
  }
}
