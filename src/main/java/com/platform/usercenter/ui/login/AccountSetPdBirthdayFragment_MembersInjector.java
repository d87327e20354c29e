/*
 * Assigns the fragment's two injected fields, a Boolean flag and a ViewModel factory, each taken
 * from its Provider on every injectMembers call. The static inject methods let either field be set
 * on its own without an injector instance.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountSetPdBirthdayFragment_MembersInjector implements MembersInjector<AccountSetPdBirthdayFragment> {
  private final Provider<Boolean> mIsExpProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public AccountSetPdBirthdayFragment_MembersInjector(
      Provider<Boolean> mIsExpProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mIsExpProvider = mIsExpProvider;
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<AccountSetPdBirthdayFragment> create(
      Provider<Boolean> mIsExpProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new AccountSetPdBirthdayFragment_MembersInjector(mIsExpProvider, mFactoryProvider);
  }

  @Override
  public void injectMembers(AccountSetPdBirthdayFragment instance) {
    // The flag is set before the factory. A fresh get() on each call means each injection may
    // receive a new factory if the provider creates one.
    injectMIsExp(instance, mIsExpProvider.get());
    injectMFactory(instance, mFactoryProvider.get());
  }

  @Named
  public static void injectMIsExp(AccountSetPdBirthdayFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  public static void injectMFactory(AccountSetPdBirthdayFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
