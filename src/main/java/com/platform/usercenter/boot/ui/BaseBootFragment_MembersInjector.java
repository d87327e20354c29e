/*
 * Copies a named Boolean binding into BaseBootFragment.mIsPad. injectMembers reads the provider
 * once per call and passes the value to the static setter, which subclass injectors can also call.
 */
package com.platform.usercenter.boot.ui;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BaseBootFragment_MembersInjector implements MembersInjector<BaseBootFragment> {
  private final Provider<Boolean> mIsPadProvider;

  public BaseBootFragment_MembersInjector(Provider<Boolean> mIsPadProvider) {
    this.mIsPadProvider = mIsPadProvider;
  }

  public static MembersInjector<BaseBootFragment> create(Provider<Boolean> mIsPadProvider) {
    return new BaseBootFragment_MembersInjector(mIsPadProvider);
  }

  @Override
  public void injectMembers(BaseBootFragment instance) {
    injectMIsPad(instance, mIsPadProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in BaseBootFragment's
   * package.
   */
  @Named
  public static void injectMIsPad(BaseBootFragment instance, boolean mIsPad) {
    instance.mIsPad = mIsPad;
  }
}
