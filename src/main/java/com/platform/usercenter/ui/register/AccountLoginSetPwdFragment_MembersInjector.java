/*
 * Sets AccountLoginSetPwdFragment's package-private view model factory field, taking a fresh value
 * from its Provider on each injectMembers call.
 */
package com.platform.usercenter.ui.register;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AccountLoginSetPwdFragment_MembersInjector implements MembersInjector<AccountLoginSetPwdFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public AccountLoginSetPwdFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<AccountLoginSetPwdFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new AccountLoginSetPwdFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(AccountLoginSetPwdFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(AccountLoginSetPwdFragment instance,
      ViewModelProvider.Factory mFactory) {
    // Writes the field directly, which works because the injector sits in the fragment's package.
    instance.mFactory = mFactory;
  }
}
