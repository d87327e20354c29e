/*
 * Sets the view-model factory on an AccountLoginMoreDialogFragment for Dagger. The provider passed
 * to the constructor or to create is kept, injectMembers asks it for a factory on each call, and
 * the static injectMFactory performs the assignment, so it can also be called directly with any
 * factory.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountLoginMoreDialogFragment_MembersInjector implements MembersInjector<AccountLoginMoreDialogFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public AccountLoginMoreDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<AccountLoginMoreDialogFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new AccountLoginMoreDialogFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(AccountLoginMoreDialogFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(AccountLoginMoreDialogFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
