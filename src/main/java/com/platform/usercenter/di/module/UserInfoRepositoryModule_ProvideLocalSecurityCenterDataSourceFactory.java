/*
 * Lets Dagger build a LocalSecurityCenterDataSource on demand. get() reads the isExp flag from its
 * provider and passes it through the static helper to the module's provider method, which rejects
 * a null result.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.local.LocalSecurityCenterDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserInfoRepositoryModule_ProvideLocalSecurityCenterDataSourceFactory implements Factory<LocalSecurityCenterDataSource> {
  private final UserInfoRepositoryModule module;

  private final Provider<Boolean> isExpProvider;

  public UserInfoRepositoryModule_ProvideLocalSecurityCenterDataSourceFactory(
      UserInfoRepositoryModule module, Provider<Boolean> isExpProvider) {
    this.module = module;
    this.isExpProvider = isExpProvider;
  }

  /**
   * The flag is read on every call, not at construction. Auto-unboxing the Boolean throws
   * NullPointerException if the provider yields null.
   */
  @Override
  public LocalSecurityCenterDataSource get() {
    return provideLocalSecurityCenterDataSource(module, isExpProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideLocalSecurityCenterDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Boolean> isExpProvider) {
    return new UserInfoRepositoryModule_ProvideLocalSecurityCenterDataSourceFactory(module, isExpProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module method returns null, so a
   * null never reaches an injection site.
   */
  public static LocalSecurityCenterDataSource provideLocalSecurityCenterDataSource(
      UserInfoRepositoryModule module, boolean isExp) {
    return Preconditions.checkNotNullFromProvides(module.provideLocalSecurityCenterDataSource(isExp));
  }
}
