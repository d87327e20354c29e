/*
 * Sets five fields on an AccountLoginPasswordFragment: a ViewModelProvider.Factory, an ARouter and
 * three boolean flags. The constructor and create store the Provider objects. injectMembers asks
 * each provider for a value and hands it to a static setter that assigns the fragment field
 * directly. Each setter can also be called alone to set one field.
 */
package com.platform.usercenter.ui.login.primary;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountLoginPasswordFragment_MembersInjector implements MembersInjector<AccountLoginPasswordFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  /**
   * Here the flag provider comes before the router, unlike the main login injector. The
   * constructor, create and injectMembers all follow this same order, so arguments must be passed
   * in it.
   */
  private final Provider<Boolean> mIsExpProvider;

  private final Provider<ARouter> mRouterProvider;

  private final Provider<Boolean> mHasWesternEuropeProvider;

  private final Provider<Boolean> mIsFeedbackProvider;

  /**
   * Stores the providers without calling them; no values are fetched until injectMembers runs.
   */
  public AccountLoginPasswordFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsFeedbackProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mRouterProvider = mRouterProvider;
    this.mHasWesternEuropeProvider = mHasWesternEuropeProvider;
    this.mIsFeedbackProvider = mIsFeedbackProvider;
  }

  public static MembersInjector<AccountLoginPasswordFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsFeedbackProvider) {
    return new AccountLoginPasswordFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mRouterProvider, mHasWesternEuropeProvider, mIsFeedbackProvider);
  }

  @Override
  public void injectMembers(AccountLoginPasswordFragment instance) {
    // Values are fetched one at a time and written at once. If a later get throws, the fields set
    // before it stay on the instance.
    injectMFactory(instance, mFactoryProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
    injectMRouter(instance, mRouterProvider.get());
    injectMHasWesternEurope(instance, mHasWesternEuropeProvider.get());
    injectMIsFeedback(instance, mIsFeedbackProvider.get());
  }

  public static void injectMFactory(AccountLoginPasswordFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  /**
   * The Boolean from mIsExpProvider is unboxed into this boolean parameter, so a null value throws
   * NullPointerException at the call in injectMembers.
   */
  @Named
  public static void injectMIsExp(AccountLoginPasswordFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  public static void injectMRouter(AccountLoginPasswordFragment instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  @Named
  public static void injectMHasWesternEurope(AccountLoginPasswordFragment instance,
      boolean mHasWesternEurope) {
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  /**
   * Last write in injectMembers; it happens only after the four earlier provider calls succeed.
   */
  @Named
  public static void injectMIsFeedback(AccountLoginPasswordFragment instance, boolean mIsFeedback) {
    instance.mIsFeedback = mIsFeedback;
  }
}
