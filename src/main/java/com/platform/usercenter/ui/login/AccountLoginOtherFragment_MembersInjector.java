/*
 * Sets the view-model factory on an AccountLoginOtherFragment for Dagger: the provider given at
 * construction is asked for a factory each time injectMembers runs, and the static injectMFactory
 * writes it into the fragment's package-visible field, also usable directly.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountLoginOtherFragment_MembersInjector implements MembersInjector<AccountLoginOtherFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public AccountLoginOtherFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<AccountLoginOtherFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new AccountLoginOtherFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(AccountLoginOtherFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(AccountLoginOtherFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
