/*
 * Fills BootAccountLoginActivity's injected fields from four providers. injectMembers sets the
 * inherited pad flag through BaseAccountActivity_MembersInjector, then the router, the view model
 * factory and the named exp flag, calling each provider's get once per call. The static setters
 * write package-private fields directly, so this class must stay in the activity's package.
 */
package com.platform.usercenter.boot.ui;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.ui.BaseAccountActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BootAccountLoginActivity_MembersInjector implements MembersInjector<BootAccountLoginActivity> {
  /**
   * There are two Boolean providers with different qualifiers, and swapping their constructor
   * arguments would swap the pad and exp flags.
   */
  private final Provider<Boolean> mIsPadProvider;

  private final Provider<ARouter> mRouterProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Boolean> mIsExpProvider;

  public BootAccountLoginActivity_MembersInjector(Provider<Boolean> mIsPadProvider,
      Provider<ARouter> mRouterProvider, Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<Boolean> mIsExpProvider) {
    this.mIsPadProvider = mIsPadProvider;
    this.mRouterProvider = mRouterProvider;
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
  }

  public static MembersInjector<BootAccountLoginActivity> create(
      Provider<Boolean> mIsPadProvider, Provider<ARouter> mRouterProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider) {
    return new BootAccountLoginActivity_MembersInjector(mIsPadProvider, mRouterProvider, mFactoryProvider, mIsExpProvider);
  }

  @Override
  public void injectMembers(BootAccountLoginActivity instance) {
    // The inherited field is set by the base activity's own injector method rather than by a
    // setter here.
    BaseAccountActivity_MembersInjector.injectMIsPad(instance, mIsPadProvider.get());
    injectMRouter(instance, mRouterProvider.get());
    injectMFactory(instance, mFactoryProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
  }

  public static void injectMRouter(BootAccountLoginActivity instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  public static void injectMFactory(BootAccountLoginActivity instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named
  public static void injectMIsExp(BootAccountLoginActivity instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }
}
