/*
 * Builds LocalServiceListDataSource from the module instance and four boolean providers. On each
 * get() it pulls every flag fresh, unboxes the four values and passes them through the static
 * helper to the module's provider method. The helper rejects a null result.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.local.LocalServiceListDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserInfoRepositoryModule_ProvideLocalServiceListDataSourceFactory implements Factory<LocalServiceListDataSource> {
  private final UserInfoRepositoryModule module;

  private final Provider<Boolean> isExpProvider;

  private final Provider<Boolean> isOpenProvider;

  private final Provider<Boolean> hasNeedScreenPassProvider;

  private final Provider<Boolean> isEuropeProvider;

  /**
   * The provider order must match the module method's parameters: isExp, isOpen,
   * hasNeedScreenPass, isEurope. All are Provider<Boolean>, so a swap compiles and goes unnoticed.
   */
  public UserInfoRepositoryModule_ProvideLocalServiceListDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Boolean> isExpProvider,
      Provider<Boolean> isOpenProvider, Provider<Boolean> hasNeedScreenPassProvider,
      Provider<Boolean> isEuropeProvider) {
    this.module = module;
    this.isExpProvider = isExpProvider;
    this.isOpenProvider = isOpenProvider;
    this.hasNeedScreenPassProvider = hasNeedScreenPassProvider;
    this.isEuropeProvider = isEuropeProvider;
  }

  /**
   * The four get() calls run left to right on every call, so the data source sees the flag values
   * current at that moment. A null Boolean from any provider fails with NullPointerException
   * during unboxing.
   */
  @Override
  public LocalServiceListDataSource get() {
    return provideLocalServiceListDataSource(module, isExpProvider.get(), isOpenProvider.get(), hasNeedScreenPassProvider.get(), isEuropeProvider.get());
  }

  /**
   * Takes the same arguments as the constructor and only offers a static way to obtain the
   * factory.
   */
  public static UserInfoRepositoryModule_ProvideLocalServiceListDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Boolean> isExpProvider,
      Provider<Boolean> isOpenProvider, Provider<Boolean> hasNeedScreenPassProvider,
      Provider<Boolean> isEuropeProvider) {
    return new UserInfoRepositoryModule_ProvideLocalServiceListDataSourceFactory(module, isExpProvider, isOpenProvider, hasNeedScreenPassProvider, isEuropeProvider);
  }

  /**
   * Can be called directly with plain booleans, bypassing the providers. It still throws
   * NullPointerException if the module returns null.
   */
  public static LocalServiceListDataSource provideLocalServiceListDataSource(
      UserInfoRepositoryModule module, boolean isExp, boolean isOpen, boolean hasNeedScreenPass,
      boolean isEurope) {
    return Preconditions.checkNotNullFromProvides(module.provideLocalServiceListDataSource(isExp, isOpen, hasNeedScreenPass, isEurope));
  }
}
