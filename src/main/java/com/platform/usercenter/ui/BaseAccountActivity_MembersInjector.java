/*
 * Dagger members injector for BaseAccountActivity: each injectMembers call asks the stored
 * Provider for a Boolean and writes it into the package-private mIsPad field through injectMIsPad,
 * which can also be called on its own.
 */
package com.platform.usercenter.ui;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BaseAccountActivity_MembersInjector implements MembersInjector<BaseAccountActivity> {
  private final Provider<Boolean> mIsPadProvider;

  public BaseAccountActivity_MembersInjector(Provider<Boolean> mIsPadProvider) {
    this.mIsPadProvider = mIsPadProvider;
  }

  public static MembersInjector<BaseAccountActivity> create(Provider<Boolean> mIsPadProvider) {
    return new BaseAccountActivity_MembersInjector(mIsPadProvider);
  }

  @Override
  public void injectMembers(BaseAccountActivity instance) {
    injectMIsPad(instance, mIsPadProvider.get());
  }

  @Named
  public static void injectMIsPad(BaseAccountActivity instance, boolean mIsPad) {
    instance.mIsPad = mIsPad;
  }
}
