/*
 * Supplies the signed package-name string: get() takes the package name from its provider and
 * passes it to UserInfoConfigModule.providePackageNameMd5, rejecting a null result.
 */
package com.platform.usercenter.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserInfoConfigModule_ProvidePackageNameMd5Factory implements Factory<String> {
  private final UserInfoConfigModule module;

  private final Provider<String> packageNameProvider;

  public UserInfoConfigModule_ProvidePackageNameMd5Factory(UserInfoConfigModule module,
      Provider<String> packageNameProvider) {
    this.module = module;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public String get() {
    // The package name is read again and signed again on every get(); nothing is memoized.
    return providePackageNameMd5(module, packageNameProvider.get());
  }

  public static UserInfoConfigModule_ProvidePackageNameMd5Factory create(
      UserInfoConfigModule module, Provider<String> packageNameProvider) {
    return new UserInfoConfigModule_ProvidePackageNameMd5Factory(module, packageNameProvider);
  }

  public static String providePackageNameMd5(UserInfoConfigModule instance, String packageName) {
    // Throws NullPointerException if the signing step yields null.
    return Preconditions.checkNotNullFromProvides(instance.providePackageNameMd5(packageName));
  }
}
