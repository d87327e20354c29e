/*
 * Fills the dependency fields of an AccountLoginGuildFragment for Dagger: a view-model factory,
 * three boolean flags and an IAccountProvider. The five providers are stored at construction, and
 * injectMembers pulls one value from each and hands it to the matching static inject method, which
 * assigns exactly one field. Fields are set in declaration order, factory first and account
 * provider last, and each static method can also be called alone to set a single field.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountLoginGuildFragment_MembersInjector implements MembersInjector<AccountLoginGuildFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  /**
   * Three providers share the type Provider<Boolean>, so only the constructor's parameter order
   * decides which flag each one fills; swapping two of them in a call to create still compiles and
   * swaps the flags.
   */
  private final Provider<Boolean> mIsExpProvider;

  private final Provider<Boolean> mIsFeedbackProvider;

  private final Provider<Boolean> mHasWesternEuropeProvider;

  private final Provider<IAccountProvider> mAccountProvider;

  public AccountLoginGuildFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<Boolean> mIsFeedbackProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<IAccountProvider> mAccountProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mIsFeedbackProvider = mIsFeedbackProvider;
    this.mHasWesternEuropeProvider = mHasWesternEuropeProvider;
    this.mAccountProvider = mAccountProvider;
  }

  public static MembersInjector<AccountLoginGuildFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<Boolean> mIsFeedbackProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<IAccountProvider> mAccountProvider) {
    return new AccountLoginGuildFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mIsFeedbackProvider, mHasWesternEuropeProvider, mAccountProvider);
  }

  @Override
  public void injectMembers(AccountLoginGuildFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    // get() returns a Boolean that is unboxed into the boolean parameter, so a provider yielding
    // null throws NullPointerException here, before the remaining fields are set.
    injectMIsExp(instance, mIsExpProvider.get());
    injectMIsFeedback(instance, mIsFeedbackProvider.get());
    injectMHasWesternEurope(instance, mHasWesternEuropeProvider.get());
    injectMAccountProvider(instance, mAccountProvider.get());
  }

  public static void injectMFactory(AccountLoginGuildFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named(value = "")
  public static void injectMIsExp(AccountLoginGuildFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @Named(value = "")
  public static void injectMIsFeedback(AccountLoginGuildFragment instance, boolean mIsFeedback) {
    instance.mIsFeedback = mIsFeedback;
  }

  @Named(value = "")
  public static void injectMHasWesternEurope(AccountLoginGuildFragment instance,
      boolean mHasWesternEurope) {
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  public static void injectMAccountProvider(AccountLoginGuildFragment instance,
      IAccountProvider mAccountProvider) {
    instance.mAccountProvider = mAccountProvider;
  }
}
