/*
 * Sets the fragment's mFactory field through Dagger's MembersInjector contract: the instance keeps
 * a provider, injectMembers pulls a ViewModelProvider.Factory from it and passes it to static
 * injectMFactory, which assigns the field directly.
 */
package com.platform.usercenter.ui.biometric;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BiometricLoginFragment_MembersInjector implements MembersInjector<BiometricLoginFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public BiometricLoginFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<BiometricLoginFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new BiometricLoginFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(BiometricLoginFragment instance) {
    // Calls get() on every injection, so whether fragments share one factory depends on the
    // provider's scope.
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(BiometricLoginFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
