/*
 * Sets a VerifyMainFragment's view-model factory. On each call, injectMembers asks the stored
 * provider for a factory and writes it into the fragment's mFactory field through the static
 * injectMFactory. injectMFactory can also be called directly with a ready factory.
 */
package com.platform.usercenter.verify.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyMainFragment_MembersInjector implements MembersInjector<VerifyMainFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public VerifyMainFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<VerifyMainFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new VerifyMainFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(VerifyMainFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(VerifyMainFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
