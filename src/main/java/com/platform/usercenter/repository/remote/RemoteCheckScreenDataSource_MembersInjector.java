/*
 * Dagger members injector that sets the package-name field of an already constructed
 * RemoteCheckScreenDataSource, reading the value from a String provider each time injectMembers
 * runs.
 */
package com.platform.usercenter.repository.remote;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class RemoteCheckScreenDataSource_MembersInjector implements MembersInjector<RemoteCheckScreenDataSource> {
  private final Provider<String> mPackageNameProvider;

  public RemoteCheckScreenDataSource_MembersInjector(Provider<String> mPackageNameProvider) {
    this.mPackageNameProvider = mPackageNameProvider;
  }

  public static MembersInjector<RemoteCheckScreenDataSource> create(
      Provider<String> mPackageNameProvider) {
    return new RemoteCheckScreenDataSource_MembersInjector(mPackageNameProvider);
  }

  @Override
  public void injectMembers(RemoteCheckScreenDataSource instance) {
    injectMPackageName(instance, mPackageNameProvider.get());
  }

  /**
   * Assigns the field directly, which compiles only because that field is package-private and this
   * class lives in the same package.
   */
  @Named
  public static void injectMPackageName(RemoteCheckScreenDataSource instance,
      String mPackageName) {
    instance.mPackageName = mPackageName;
  }
}
