/*
 * Builds SettingUserInfoViewModel instances for Dagger from three stored providers: one for the
 * user setting repository, one for the setting user info repository and one for ProtocolHelper.
 * Each get() reads all three and forwards them through newInstance to the view model constructor.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.ISettingUserInfoRepository;
import com.platform.usercenter.repository.IUserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingUserInfoViewModel_Factory implements Factory<SettingUserInfoViewModel> {
  private final Provider<IUserSettingRepository> settingRepositoryProvider;

  private final Provider<ISettingUserInfoRepository> settingUserInfoRepositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  public SettingUserInfoViewModel_Factory(
      Provider<IUserSettingRepository> settingRepositoryProvider,
      Provider<ISettingUserInfoRepository> settingUserInfoRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    this.settingRepositoryProvider = settingRepositoryProvider;
    this.settingUserInfoRepositoryProvider = settingUserInfoRepositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SettingUserInfoViewModel get() {
    // Providers are read in field order, once each per call. The view model built here is new each
    // time, even if the providers return shared repositories.
    return newInstance(settingRepositoryProvider.get(), settingUserInfoRepositoryProvider.get(), helperProvider.get());
  }

  public static SettingUserInfoViewModel_Factory create(
      Provider<IUserSettingRepository> settingRepositoryProvider,
      Provider<ISettingUserInfoRepository> settingUserInfoRepositoryProvider,
      Provider<ProtocolHelper> helperProvider) {
    return new SettingUserInfoViewModel_Factory(settingRepositoryProvider, settingUserInfoRepositoryProvider, helperProvider);
  }

  /**
   * The two repository parameters are separate interfaces, IUserSettingRepository first and
   * ISettingUserInfoRepository second, matching the order of the view model constructor.
   */
  public static SettingUserInfoViewModel newInstance(IUserSettingRepository settingRepository,
      ISettingUserInfoRepository settingUserInfoRepository, ProtocolHelper helper) {
    return new SettingUserInfoViewModel(settingRepository, settingUserInfoRepository, helper);
  }
}
