/*
 * Sets a VerifyMainActivity's view-model factory. On each call, injectMembers asks the stored
 * provider for a factory and writes it into the activity's mFactory field through the static
 * injectMFactory. injectMFactory can also be used on its own with a ready factory.
 */
package com.platform.usercenter.verify.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyMainActivity_MembersInjector implements MembersInjector<VerifyMainActivity> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public VerifyMainActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<VerifyMainActivity> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new VerifyMainActivity_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(VerifyMainActivity instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(VerifyMainActivity instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
