/*
 * Fills six package-private fields of AccountRegisterSmsFragment, taking one value from each
 * provider per injectMembers call. Each static inject method sets a single field on its own.
 */
package com.platform.usercenter.ui.register;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AccountRegisterSmsFragment_MembersInjector implements MembersInjector<AccountRegisterSmsFragment> {
  // There is one provider per injected field, named after the field it fills.
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<String> mStaticUrlProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<ARouter> mRouterProvider;

  private final Provider<Boolean> mHasWesternEuropeProvider;

  private final Provider<Boolean> mIsFeedbackProvider;

  public AccountRegisterSmsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<String> mStaticUrlProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsFeedbackProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mStaticUrlProvider = mStaticUrlProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mRouterProvider = mRouterProvider;
    this.mHasWesternEuropeProvider = mHasWesternEuropeProvider;
    this.mIsFeedbackProvider = mIsFeedbackProvider;
  }

  public static MembersInjector<AccountRegisterSmsFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<String> mStaticUrlProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsFeedbackProvider) {
    return new AccountRegisterSmsFragment_MembersInjector(mFactoryProvider, mStaticUrlProvider, mIsExpProvider, mRouterProvider, mHasWesternEuropeProvider, mIsFeedbackProvider);
  }

  @Override
  public void injectMembers(AccountRegisterSmsFragment instance) {
    // Assigns in a fixed order: factory, static URL, experiment flag, router, Western Europe flag,
    // feedback flag.
    injectMFactory(instance, mFactoryProvider.get());
    injectMStaticUrl(instance, mStaticUrlProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
    injectMRouter(instance, mRouterProvider.get());
    injectMHasWesternEurope(instance, mHasWesternEuropeProvider.get());
    injectMIsFeedback(instance, mIsFeedbackProvider.get());
  }

  public static void injectMFactory(AccountRegisterSmsFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  // This method carries @Named, as do the experiment, Western Europe and feedback injectors. The
  // factory and router injectors carry no qualifier.
  @Named
  public static void injectMStaticUrl(AccountRegisterSmsFragment instance, String mStaticUrl) {
    instance.mStaticUrl = mStaticUrl;
  }

  @Named
  public static void injectMIsExp(AccountRegisterSmsFragment instance, boolean mIsExp) {
    // The Boolean from the provider is unboxed at the call in injectMembers, so the provider must
    // not return null.
    instance.mIsExp = mIsExp;
  }

  public static void injectMRouter(AccountRegisterSmsFragment instance, ARouter mRouter) {
    // Stores the router instance the provider returns.
    instance.mRouter = mRouter;
  }

  @Named
  public static void injectMHasWesternEurope(AccountRegisterSmsFragment instance,
      boolean mHasWesternEurope) {
    // Like the other boolean fields, it is set once per injectMembers call from its own provider.
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  @Named
  public static void injectMIsFeedback(AccountRegisterSmsFragment instance, boolean mIsFeedback) {
    // Assigned last in injectMembers.
    instance.mIsFeedback = mIsFeedback;
  }
}
