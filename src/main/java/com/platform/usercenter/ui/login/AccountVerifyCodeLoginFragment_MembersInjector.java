/*
 * Fills six fields of AccountVerifyCodeLoginFragment from providers: a ViewModel factory, a
 * String, three Boolean flags and an ARouter instance. injectMembers calls get() on every provider
 * once per call and assigns the fields in a fixed order. The static inject methods set single
 * fields directly, without an injector instance.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountVerifyCodeLoginFragment_MembersInjector implements MembersInjector<AccountVerifyCodeLoginFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<String> mStaticUrlProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<ARouter> mRouterProvider;

  private final Provider<Boolean> mHasWesternEuropeProvider;

  private final Provider<Boolean> mIsFeedbackProvider;

  /**
   * Providers are stored but not called, so no value is obtained until injectMembers runs.
   */
  public AccountVerifyCodeLoginFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<String> mStaticUrlProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider,
      Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsFeedbackProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mStaticUrlProvider = mStaticUrlProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mRouterProvider = mRouterProvider;
    this.mHasWesternEuropeProvider = mHasWesternEuropeProvider;
    this.mIsFeedbackProvider = mIsFeedbackProvider;
  }

  /**
   * Takes the same parameter order as the constructor. The three Boolean providers share one type,
   * so passing them in the wrong order would compile and swap the flags.
   */
  public static MembersInjector<AccountVerifyCodeLoginFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<String> mStaticUrlProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider,
      Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsFeedbackProvider) {
    return new AccountVerifyCodeLoginFragment_MembersInjector(mFactoryProvider, mStaticUrlProvider, mIsExpProvider, mRouterProvider, mHasWesternEuropeProvider, mIsFeedbackProvider);
  }

  @Override
  public void injectMembers(AccountVerifyCodeLoginFragment instance) {
    // Each get() runs at injection time. The factory is assigned first and the feedback flag last.
    injectMFactory(instance, mFactoryProvider.get());
    injectMStaticUrl(instance, mStaticUrlProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
    injectMRouter(instance, mRouterProvider.get());
    injectMHasWesternEurope(instance, mHasWesternEuropeProvider.get());
    injectMIsFeedback(instance, mIsFeedbackProvider.get());
  }

  public static void injectMFactory(AccountVerifyCodeLoginFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named
  public static void injectMStaticUrl(AccountVerifyCodeLoginFragment instance, String mStaticUrl) {
    instance.mStaticUrl = mStaticUrl;
  }

  /**
   * The Boolean flags are unboxed at the call, so a null from any of their providers throws
   * NullPointerException.
   */
  @Named
  public static void injectMIsExp(AccountVerifyCodeLoginFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  public static void injectMRouter(AccountVerifyCodeLoginFragment instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  @Named
  public static void injectMHasWesternEurope(AccountVerifyCodeLoginFragment instance,
      boolean mHasWesternEurope) {
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  @Named
  public static void injectMIsFeedback(AccountVerifyCodeLoginFragment instance, boolean mIsFeedback) {
    instance.mIsFeedback = mIsFeedback;
  }
}
