/*
 * Sets two fields on an AccountLoginThirdPartyFragment: a ViewModelProvider.Factory and a boolean
 * flag. injectMembers reads both providers and passes each value to its static setter, first the
 * factory and then the flag.
 */
package com.platform.usercenter.ui.login.primary;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountLoginThirdPartyFragment_MembersInjector implements MembersInjector<AccountLoginThirdPartyFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Boolean> mIsExpProvider;

  public AccountLoginThirdPartyFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
  }

  public static MembersInjector<AccountLoginThirdPartyFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider) {
    // Same result as calling the constructor directly, with the same argument order.
    return new AccountLoginThirdPartyFragment_MembersInjector(mFactoryProvider, mIsExpProvider);
  }

  @Override
  public void injectMembers(AccountLoginThirdPartyFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    // The Boolean is unboxed for the boolean setter parameter, so a null from the provider throws
    // here, after mFactory has already been set.
    injectMIsExp(instance, mIsExpProvider.get());
  }

  public static void injectMFactory(AccountLoginThirdPartyFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named
  public static void injectMIsExp(AccountLoginThirdPartyFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }
}
