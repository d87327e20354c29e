/*
 * Fills eight fields of SettingUserInfoFragment through Dagger's MembersInjector, holding one
 * provider per field from construction on. injectMembers calls each provider's get() once and
 * hands the value to a static setter that writes the field directly. Setters run in a fixed order:
 * factory and account provider first, then the flags and package name, with mIsPad last. Each
 * static setter can also be called on its own to set a single field.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SettingUserInfoFragment_MembersInjector implements MembersInjector<SettingUserInfoFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<IAccountProvider> mAccountProvider;

  /**
   * Supplies a Boolean, but the matching setter takes boolean. The value is unboxed, so a null
   * from this or any other Boolean provider throws NullPointerException during injection.
   */
  private final Provider<Boolean> mHasNeedScreenPassProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<Boolean> mIsOpenProvider;

  private final Provider<Boolean> mIsEuropeProvider;

  private final Provider<String> packageNameProvider;

  private final Provider<Boolean> mIsPadProvider;

  /**
   * Stores the providers without calling them. Values are fetched only in injectMembers, so each
   * injection gets whatever the providers return at that time.
   */
  public SettingUserInfoFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<IAccountProvider> mAccountProvider,
      Provider<Boolean> mHasNeedScreenPassProvider, Provider<Boolean> mIsExpProvider,
      Provider<Boolean> mIsOpenProvider, Provider<Boolean> mIsEuropeProvider,
      Provider<String> packageNameProvider, Provider<Boolean> mIsPadProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mAccountProvider = mAccountProvider;
    this.mHasNeedScreenPassProvider = mHasNeedScreenPassProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mIsOpenProvider = mIsOpenProvider;
    this.mIsEuropeProvider = mIsEuropeProvider;
    this.packageNameProvider = packageNameProvider;
    this.mIsPadProvider = mIsPadProvider;
  }

  public static MembersInjector<SettingUserInfoFragment> create(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<IAccountProvider> mAccountProvider,
      Provider<Boolean> mHasNeedScreenPassProvider, Provider<Boolean> mIsExpProvider,
      Provider<Boolean> mIsOpenProvider, Provider<Boolean> mIsEuropeProvider,
      Provider<String> packageNameProvider, Provider<Boolean> mIsPadProvider) {
    return new SettingUserInfoFragment_MembersInjector(mFactoryProvider, mAccountProvider, mHasNeedScreenPassProvider, mIsExpProvider, mIsOpenProvider, mIsEuropeProvider, packageNameProvider, mIsPadProvider);
  }

  @Override
  public void injectMembers(SettingUserInfoFragment instance) {
    // Each get() runs once per call, so injecting two fragments asks every provider twice in
    // total.
    injectMFactory(instance, mFactoryProvider.get());
    injectMAccountProvider(instance, mAccountProvider.get());
    injectMHasNeedScreenPass(instance, mHasNeedScreenPassProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
    injectMIsOpen(instance, mIsOpenProvider.get());
    injectMIsEurope(instance, mIsEuropeProvider.get());
    injectPackageName(instance, packageNameProvider.get());
    injectMIsPad(instance, mIsPadProvider.get());
  }

  public static void injectMFactory(SettingUserInfoFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  public static void injectMAccountProvider(SettingUserInfoFragment instance, IAccountProvider mAccountProvider) {
    instance.mAccountProvider = mAccountProvider;
  }

  @Named
  public static void injectMHasNeedScreenPass(SettingUserInfoFragment instance,
      boolean mHasNeedScreenPass) {
    instance.mHasNeedScreenPass = mHasNeedScreenPass;
  }

  @Named
  public static void injectMIsExp(SettingUserInfoFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @Named
  public static void injectMIsOpen(SettingUserInfoFragment instance, boolean mIsOpen) {
    instance.mIsOpen = mIsOpen;
  }

  @Named
  public static void injectMIsEurope(SettingUserInfoFragment instance, boolean mIsEurope) {
    instance.mIsEurope = mIsEurope;
  }

  @Named
  public static void injectPackageName(SettingUserInfoFragment instance, String packageName) {
    // packageName is a String, so unlike the flags it is assigned without unboxing and a null from
    // its provider is stored as is.
    instance.packageName = packageName;
  }

  @Named
  public static void injectMIsPad(SettingUserInfoFragment instance, boolean mIsPad) {
    instance.mIsPad = mIsPad;
  }
}
