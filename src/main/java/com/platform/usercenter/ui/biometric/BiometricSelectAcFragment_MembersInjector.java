/*
 * Satisfies Dagger's MembersInjector for BiometricSelectAcFragment: a stored provider supplies a
 * ViewModelProvider.Factory on each injectMembers call, and the static helper copies it into the
 * fragment's mFactory field.
 */
package com.platform.usercenter.ui.biometric;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BiometricSelectAcFragment_MembersInjector implements MembersInjector<BiometricSelectAcFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public BiometricSelectAcFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface so callers depend
   * only on that contract.
   */
  public static MembersInjector<BiometricSelectAcFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new BiometricSelectAcFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(BiometricSelectAcFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(BiometricSelectAcFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
