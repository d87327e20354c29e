/*
 * Builds VerifyViewModel instances for Dagger from three stored providers: the verify info
 * repository, the login record repository and ProtocolHelper. get() reads each of them and passes
 * the values through newInstance to the view model constructor.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.ILoginRecordRepository;
import com.platform.usercenter.repository.IVerifyInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyViewModel_Factory implements Factory<VerifyViewModel> {
  private final Provider<IVerifyInfoRepository> verifyInfoRepositoryProvider;

  private final Provider<ILoginRecordRepository> loginRecordRepositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public VerifyViewModel_Factory(Provider<IVerifyInfoRepository> verifyInfoRepositoryProvider,
      Provider<ILoginRecordRepository> loginRecordRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.verifyInfoRepositoryProvider = verifyInfoRepositoryProvider;
    this.loginRecordRepositoryProvider = loginRecordRepositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public VerifyViewModel get() {
    // Providers are read left to right with one get() each per call, and every call returns a new
    // VerifyViewModel.
    return newInstance(verifyInfoRepositoryProvider.get(), loginRecordRepositoryProvider.get(), helperProvider.get());
  }

  public static VerifyViewModel_Factory create(
      Provider<IVerifyInfoRepository> verifyInfoRepositoryProvider,
      Provider<ILoginRecordRepository> loginRecordRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new VerifyViewModel_Factory(verifyInfoRepositoryProvider, loginRecordRepositoryProvider, helperProvider);
  }

  /**
   * Static path for callers that hold the dependencies directly. The parameter order mirrors the
   * VerifyViewModel constructor.
   */
  public static VerifyViewModel newInstance(IVerifyInfoRepository verifyInfoRepository,
      ILoginRecordRepository loginRecordRepository, ProtocolHelper helper) {
    return new VerifyViewModel(verifyInfoRepository, loginRecordRepository, helper);
  }
}
