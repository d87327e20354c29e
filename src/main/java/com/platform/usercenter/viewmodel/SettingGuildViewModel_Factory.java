/*
 * Builds SettingGuildViewModel instances for Dagger from five providers: an account provider, the
 * user setting, security center and login security repositories, and a ProtocolHelper. The
 * constructor or the static create stores the providers. get() reads each one and hands the values
 * to newInstance, which calls the view model constructor.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.repository.ILoginSecurityRepository;
import com.platform.usercenter.repository.ISecurityCenterRepository;
import com.platform.usercenter.repository.IUserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingGuildViewModel_Factory implements Factory<SettingGuildViewModel> {
  /**
   * Holds a javax.inject Provider whose get() yields the IAccountProvider. get() below unwraps it
   * once per call.
   */
  private final Provider<IAccountProvider> accountProviderProvider;

  private final Provider<IUserSettingRepository> userSettingRepositoryProvider;

  private final Provider<ISecurityCenterRepository> securityCenterRepositoryProvider;

  private final Provider<ILoginSecurityRepository> loginSecurityRepositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public SettingGuildViewModel_Factory(Provider<IAccountProvider> accountProviderProvider,
      Provider<IUserSettingRepository> userSettingRepositoryProvider,
      Provider<ISecurityCenterRepository> securityCenterRepositoryProvider,
      Provider<ILoginSecurityRepository> loginSecurityRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.accountProviderProvider = accountProviderProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.securityCenterRepositoryProvider = securityCenterRepositoryProvider;
    this.loginSecurityRepositoryProvider = loginSecurityRepositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SettingGuildViewModel get() {
    // The five providers are read left to right, once each per call, and every call returns a new
    // view model. The five parameter types are all distinct, so a reordered argument list would
    // fail to compile rather than mix up dependencies.
    return newInstance(accountProviderProvider.get(), userSettingRepositoryProvider.get(), securityCenterRepositoryProvider.get(), loginSecurityRepositoryProvider.get(), helperProvider.get());
  }

  public static SettingGuildViewModel_Factory create(
      Provider<IAccountProvider> accountProviderProvider,
      Provider<IUserSettingRepository> userSettingRepositoryProvider,
      Provider<ISecurityCenterRepository> securityCenterRepositoryProvider,
      Provider<ILoginSecurityRepository> loginSecurityRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new SettingGuildViewModel_Factory(accountProviderProvider, userSettingRepositoryProvider, securityCenterRepositoryProvider, loginSecurityRepositoryProvider, helperProvider);
  }

  /**
   * Static entry for callers that already hold the five dependencies. get() uses it as well, so
   * both paths build the view model the same way.
   */
  public static SettingGuildViewModel newInstance(IAccountProvider accountProvider,
      IUserSettingRepository userSettingRepository,
      ISecurityCenterRepository securityCenterRepository,
      ILoginSecurityRepository loginSecurityRepository, ProtocolHelper helper) {
    return new SettingGuildViewModel(accountProvider, userSettingRepository, securityCenterRepository, loginSecurityRepository, helper);
  }
}
