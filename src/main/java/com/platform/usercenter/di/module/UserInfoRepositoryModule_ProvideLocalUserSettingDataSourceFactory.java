/*
 * Hands out LocalUserProfileDataSource instances by calling the module's no-argument provider
 * method. It keeps only the module, because that method reaches storage and executors through
 * static calls rather than injected dependencies.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ac.storage.datasource.LocalUserProfileDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoRepositoryModule_ProvideLocalUserSettingDataSourceFactory implements Factory<LocalUserProfileDataSource> {
  private final UserInfoRepositoryModule module;

  public UserInfoRepositoryModule_ProvideLocalUserSettingDataSourceFactory(
      UserInfoRepositoryModule module) {
    this.module = module;
  }

  /**
   * Every call builds a new data source, since the module method always uses new and nothing is
   * cached here.
   */
  @Override
  public LocalUserProfileDataSource get() {
    return provideLocalUserSettingDataSource(module);
  }

  public static UserInfoRepositoryModule_ProvideLocalUserSettingDataSourceFactory create(
      UserInfoRepositoryModule module) {
    return new UserInfoRepositoryModule_ProvideLocalUserSettingDataSourceFactory(module);
  }

  /**
   * A null from the module method becomes a NullPointerException here instead of reaching an
   * injection site.
   */
  public static LocalUserProfileDataSource provideLocalUserSettingDataSource(
      UserInfoRepositoryModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLocalUserSettingDataSource());
  }
}
