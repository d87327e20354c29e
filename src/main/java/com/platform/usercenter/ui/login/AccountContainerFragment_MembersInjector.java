/*
 * Fills the three dependency fields of an AccountContainerFragment for Dagger: an ARouter, a
 * view-model factory and an IAccountProvider. The providers are captured once, in the constructor
 * or through create, and injectMembers asks each for a value on every call, then assigns them in
 * the order router, factory, account provider through the static inject methods. Each static
 * method writes one field directly and can be called on its own to set a replacement value; the
 * fields must therefore be reachable from this package.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountContainerFragment_MembersInjector implements MembersInjector<AccountContainerFragment> {
  private final Provider<ARouter> mRouterProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<IAccountProvider> mAccountProvider;

  public AccountContainerFragment_MembersInjector(Provider<ARouter> mRouterProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<IAccountProvider> mAccountProvider) {
    this.mRouterProvider = mRouterProvider;
    this.mFactoryProvider = mFactoryProvider;
    this.mAccountProvider = mAccountProvider;
  }

  public static MembersInjector<AccountContainerFragment> create(
      Provider<ARouter> mRouterProvider, Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<IAccountProvider> mAccountProvider) {
    return new AccountContainerFragment_MembersInjector(mRouterProvider, mFactoryProvider, mAccountProvider);
  }

  /**
   * A provider that throws stops injection midway, leaving the earlier fields set and the later
   * ones unset.
   */
  @Override
  public void injectMembers(AccountContainerFragment instance) {
    injectMRouter(instance, mRouterProvider.get());
    injectMFactory(instance, mFactoryProvider.get());
    injectMAccountProvider(instance, mAccountProvider.get());
  }

  public static void injectMRouter(AccountContainerFragment instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  public static void injectMFactory(AccountContainerFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  public static void injectMAccountProvider(AccountContainerFragment instance,
      IAccountProvider mAccountProvider) {
    instance.mAccountProvider = mAccountProvider;
  }
}
