/*
 * Dagger members injector for FeedBackFragment. It holds one Provider for each injected field: the
 * ViewModel factory and the exp, Europe and open flags. injectMembers calls each Provider's get
 * once per injection and writes the four values in order through the static inject methods. Those
 * methods set the fragment's package-private fields directly, so they can also be called on their
 * own in the same package.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class FeedBackFragment_MembersInjector implements MembersInjector<FeedBackFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<Boolean> mIsEuropeProvider;

  private final Provider<Boolean> mIsOpenProvider;

  public FeedBackFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<Boolean> mIsExpProvider, Provider<Boolean> mIsEuropeProvider,
      Provider<Boolean> mIsOpenProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mIsEuropeProvider = mIsEuropeProvider;
    this.mIsOpenProvider = mIsOpenProvider;
  }

  public static MembersInjector<FeedBackFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<Boolean> mIsEuropeProvider, Provider<Boolean> mIsOpenProvider) {
    return new FeedBackFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mIsEuropeProvider, mIsOpenProvider);
  }

  /**
   * Every field is set by this one call, so all of them are in place before the fragment's
   * onCreate reads mFactory.
   */
  @Override
  public void injectMembers(FeedBackFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
    injectMIsEurope(instance, mIsEuropeProvider.get());
    injectMIsOpen(instance, mIsOpenProvider.get());
  }

  /**
   * Writes the factory that FeedBackFragment later uses to create its activity-scoped
   * SettingUserInfoViewModel.
   */
  public static void injectMFactory(FeedBackFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named
  public static void injectMIsExp(FeedBackFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @Named
  public static void injectMIsEurope(FeedBackFragment instance, boolean mIsEurope) {
    instance.mIsEurope = mIsEurope;
  }

  @Named
  public static void injectMIsOpen(FeedBackFragment instance, boolean mIsOpen) {
    instance.mIsOpen = mIsOpen;
  }
}
