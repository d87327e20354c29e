/*
 * Sets eight fields on an AccountLoginMainFragment: a ViewModelProvider.Factory, an ARouter, five
 * boolean flags and an IAccountProvider. The constructor and create only store the Provider
 * objects. injectMembers then calls get on each provider and passes the result to a matching
 * static setter, which writes the fragment field directly. The static setters can also be called
 * on their own to set a single field without the others.
 */
package com.platform.usercenter.ui.login.primary;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountLoginMainFragment_MembersInjector implements MembersInjector<AccountLoginMainFragment> {
  /**
   * Each field holds a provider rather than a value, so every injectMembers call asks for a new
   * get. Whether that returns the same object each time depends on how the provider was bound.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<ARouter> mRouterProvider;

  /**
   * This and the next four Boolean providers feed boolean setter parameters. The value is
   * auto-unboxed at the call, so a provider that returns null throws NullPointerException there.
   */
  private final Provider<Boolean> mShowOpLoginProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<Boolean> mIsOpenProvider;

  private final Provider<Boolean> mHasWesternEuropeProvider;

  private final Provider<Boolean> mIsFeedbackProvider;

  private final Provider<IAccountProvider> mAccountProvider;

  public AccountLoginMainFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ARouter> mRouterProvider, Provider<Boolean> mShowOpLoginProvider,
      Provider<Boolean> mIsExpProvider, Provider<Boolean> mIsOpenProvider,
      Provider<Boolean> mHasWesternEuropeProvider, Provider<Boolean> mIsFeedbackProvider,
      Provider<IAccountProvider> mAccountProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mRouterProvider = mRouterProvider;
    this.mShowOpLoginProvider = mShowOpLoginProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mIsOpenProvider = mIsOpenProvider;
    this.mHasWesternEuropeProvider = mHasWesternEuropeProvider;
    this.mIsFeedbackProvider = mIsFeedbackProvider;
    this.mAccountProvider = mAccountProvider;
  }

  /**
   * Builds the same injector as the constructor, with the parameters in the same order. Callers
   * can then work with the MembersInjector type instead of this concrete class.
   */
  public static MembersInjector<AccountLoginMainFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<ARouter> mRouterProvider,
      Provider<Boolean> mShowOpLoginProvider, Provider<Boolean> mIsExpProvider,
      Provider<Boolean> mIsOpenProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsFeedbackProvider, Provider<IAccountProvider> mAccountProvider) {
    return new AccountLoginMainFragment_MembersInjector(mFactoryProvider, mRouterProvider, mShowOpLoginProvider, mIsExpProvider, mIsOpenProvider, mHasWesternEuropeProvider, mIsFeedbackProvider, mAccountProvider);
  }

  @Override
  public void injectMembers(AccountLoginMainFragment instance) {
    // Each get runs just before its own write. If a provider throws partway through, the fields
    // before it are already set on the instance and the ones after it keep their previous values.
    injectMFactory(instance, mFactoryProvider.get());
    injectMRouter(instance, mRouterProvider.get());
    injectMShowOpLogin(instance, mShowOpLoginProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
    injectMIsOpen(instance, mIsOpenProvider.get());
    injectMHasWesternEurope(instance, mHasWesternEuropeProvider.get());
    injectMIsFeedback(instance, mIsFeedbackProvider.get());
    injectMAccountProvider(instance, mAccountProvider.get());
  }

  /**
   * Assigns the field directly instead of calling a setter method. The fragment field must
   * therefore be visible within this package.
   */
  public static void injectMFactory(AccountLoginMainFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  public static void injectMRouter(AccountLoginMainFragment instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  @Named
  public static void injectMShowOpLogin(AccountLoginMainFragment instance, boolean mShowOpLogin) {
    instance.mShowOpLogin = mShowOpLogin;
  }

  @Named
  public static void injectMIsExp(AccountLoginMainFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @Named
  public static void injectMIsOpen(AccountLoginMainFragment instance, boolean mIsOpen) {
    instance.mIsOpen = mIsOpen;
  }

  @Named
  public static void injectMHasWesternEurope(AccountLoginMainFragment instance,
      boolean mHasWesternEurope) {
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  @Named
  public static void injectMIsFeedback(AccountLoginMainFragment instance, boolean mIsFeedback) {
    instance.mIsFeedback = mIsFeedback;
  }

  /**
   * The last field written by injectMembers, so it is set only after all seven earlier provider
   * calls succeed.
   */
  public static void injectMAccountProvider(AccountLoginMainFragment instance,
      IAccountProvider mAccountProvider) {
    instance.mAccountProvider = mAccountProvider;
  }
}
