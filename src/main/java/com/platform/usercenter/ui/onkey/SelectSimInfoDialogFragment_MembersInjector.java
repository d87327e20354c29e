/*
 * Implements Dagger's MembersInjector for SelectSimInfoDialogFragment and holds one provider per
 * injected field. On every call, injectMembers fetches from each provider and assigns the three
 * package-private fields in a fixed order: the factory, then the SIM subscription list, then the
 * boolean flag. It does this through static methods that can also be called one at a time.
 */
package com.platform.usercenter.ui.onkey;

import android.telephony.SubscriptionInfo;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Named;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class SelectSimInfoDialogFragment_MembersInjector implements MembersInjector<SelectSimInfoDialogFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  /**
   * Supplies the list whose positions the fragment matches against its supported SIM list.
   */
  private final Provider<List<SubscriptionInfo>> mSubscriptionInfoProvider;

  private final Provider<Boolean> mIsExpProvider;

  public SelectSimInfoDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<List<SubscriptionInfo>> mSubscriptionInfoProvider, Provider<Boolean> mIsExpProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mSubscriptionInfoProvider = mSubscriptionInfoProvider;
    this.mIsExpProvider = mIsExpProvider;
  }

  public static MembersInjector<SelectSimInfoDialogFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<List<SubscriptionInfo>> mSubscriptionInfoProvider, Provider<Boolean> mIsExpProvider) {
    return new SelectSimInfoDialogFragment_MembersInjector(mFactoryProvider, mSubscriptionInfoProvider, mIsExpProvider);
  }

  @Override
  public void injectMembers(SelectSimInfoDialogFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    injectMSubscriptionInfo(instance, mSubscriptionInfoProvider.get());
    // The Boolean from the provider is unboxed into the primitive field, so a null value would
    // throw a NullPointerException.
    injectMIsExp(instance, mIsExpProvider.get());
  }

  public static void injectMFactory(SelectSimInfoDialogFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named()
  public static void injectMSubscriptionInfo(SelectSimInfoDialogFragment instance,
      List<SubscriptionInfo> mSubscriptionInfo) {
    instance.mSubscriptionInfo = mSubscriptionInfo;
  }

  @Named()
  public static void injectMIsExp(SelectSimInfoDialogFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }
}
