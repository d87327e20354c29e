/*
 * Dagger MembersInjector for AccountLoginActivity. It fills the superclass field mIsPad through
 * BaseAccountActivity_MembersInjector, then the activity's own fields. Three fields get values
 * resolved once at injection. mFactoryProvider and mDiffProvider instead receive the Provider
 * objects themselves, so the activity resolves them later, each time it calls get().
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountLoginActivity_MembersInjector implements MembersInjector<AccountLoginActivity> {
  /**
   * Backs a field of the superclass, not of AccountLoginActivity; its value is handed to
   * BaseAccountActivity_MembersInjector.
   */
  private final Provider<Boolean> mIsPadProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<IDiffProvider> mDiffProvider;

  private final Provider<ARouter> mRouterProvider;

  private final Provider<IAccountProvider> mAccountProvider;

  private final Provider<Boolean> mIsExpProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers.
   */
  public AccountLoginActivity_MembersInjector(Provider<Boolean> mIsPadProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<IDiffProvider> mDiffProvider, Provider<ARouter> mRouterProvider,
      Provider<IAccountProvider> mAccountProvider, Provider<Boolean> mIsExpProvider) {
    this.mIsPadProvider = mIsPadProvider;
    this.mFactoryProvider = mFactoryProvider;
    this.mDiffProvider = mDiffProvider;
    this.mRouterProvider = mRouterProvider;
    this.mAccountProvider = mAccountProvider;
    this.mIsExpProvider = mIsExpProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the injector as its interface type.
   */
  public static MembersInjector<AccountLoginActivity> create(
      Provider<Boolean> mIsPadProvider, Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<IDiffProvider> mDiffProvider, Provider<ARouter> mRouterProvider,
      Provider<IAccountProvider> mAccountProvider, Provider<Boolean> mIsExpProvider) {
    return new AccountLoginActivity_MembersInjector(mIsPadProvider, mFactoryProvider, mDiffProvider, mRouterProvider, mAccountProvider, mIsExpProvider);
  }

  @Override
  public void injectMembers(AccountLoginActivity instance) {
    // The superclass field is set first, before the subclass's own fields.
    BaseAccountActivity_MembersInjector.injectMIsPad(instance, mIsPadProvider.get());
    // Passes the Provider, not a value, so each later get() in the activity goes back to Dagger.
    injectMFactoryProvider(instance, mFactoryProvider);
    injectMDiffProvider(instance, mDiffProvider);
    injectMRouter(instance, mRouterProvider.get());
    injectMAccountProvider(instance, mAccountProvider.get());
    // Unboxing the Boolean into the primitive field throws NullPointerException if the provider
    // yields null.
    injectMIsExp(instance, mIsExpProvider.get());
  }

  public static void injectMFactoryProvider(AccountLoginActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  public static void injectMDiffProvider(AccountLoginActivity instance,
      Provider<IDiffProvider> mDiffProvider) {
    instance.mDiffProvider = mDiffProvider;
  }

  public static void injectMRouter(AccountLoginActivity instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  public static void injectMAccountProvider(AccountLoginActivity instance,
      IAccountProvider mAccountProvider) {
    instance.mAccountProvider = mAccountProvider;
  }

  @Named("mIsExp")
  public static void injectMIsExp(AccountLoginActivity instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }
}
