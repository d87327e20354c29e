/*
 * Injects two ViewModelProvider.Factory dependencies into a VerifySystemBasicMainActivity. The
 * first provider is stored unresolved in mFactoryProvider so the activity can obtain a factory on
 * demand; the second is resolved once during injection and the result is stored in mFactory.
 * Fields are set in that order, and each static inject method can set one field alone.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifySystemBasicMainActivity_MembersInjector implements MembersInjector<VerifySystemBasicMainActivity> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider2;

  public VerifySystemBasicMainActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    this.mFactoryProvider = mFactoryProvider;
    this.mFactoryProvider2 = mFactoryProvider2;
  }

  public static MembersInjector<VerifySystemBasicMainActivity> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    return new VerifySystemBasicMainActivity_MembersInjector(mFactoryProvider, mFactoryProvider2);
  }

  @Override
  public void injectMembers(VerifySystemBasicMainActivity instance) {
    // The provider object itself is stored, so no factory is created for this field at injection
    // time.
    injectMFactoryProvider(instance, mFactoryProvider);
    // Only this provider is resolved now; whether it yields the same factory as mFactoryProvider
    // later depends on the provider's binding.
    injectMFactory(instance, mFactoryProvider2.get());
  }

  public static void injectMFactoryProvider(VerifySystemBasicMainActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  public static void injectMFactory(VerifySystemBasicMainActivity instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
