/*
 * Sets the injected mFactory field of SettingUserInfoEntranceFragment from a Dagger Provider.
 * injectMembers calls get() once per injection and passes the result to injectMFactory, which
 * writes the field directly. The field must be filled before the fragment's onAttach reads it.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingUserInfoEntranceFragment_MembersInjector implements MembersInjector<SettingUserInfoEntranceFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SettingUserInfoEntranceFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SettingUserInfoEntranceFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SettingUserInfoEntranceFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(SettingUserInfoEntranceFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(SettingUserInfoEntranceFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
