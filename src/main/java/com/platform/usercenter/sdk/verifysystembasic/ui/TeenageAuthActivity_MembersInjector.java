/*
 * Injects two ViewModelProvider.Factory dependencies into a TeenageAuthActivity. injectMembers
 * first stores the first provider itself in mFactoryProvider, so the activity can ask it for a
 * factory later, then resolves the second provider once and stores that concrete factory in
 * mFactory. The static inject methods let each field be set alone.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeenageAuthActivity_MembersInjector implements MembersInjector<TeenageAuthActivity> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  /**
   * Same type as mFactoryProvider but used differently: only this one is resolved during
   * injection.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider2;

  public TeenageAuthActivity_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    this.mFactoryProvider = mFactoryProvider;
    this.mFactoryProvider2 = mFactoryProvider2;
  }

  public static MembersInjector<TeenageAuthActivity> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    return new TeenageAuthActivity_MembersInjector(mFactoryProvider, mFactoryProvider2);
  }

  @Override
  public void injectMembers(TeenageAuthActivity instance) {
    injectMFactoryProvider(instance, mFactoryProvider);
    // get() is called here, so any failure in building the factory surfaces while the activity is
    // being injected, not when it is first used.
    injectMFactory(instance, mFactoryProvider2.get());
  }

  public static void injectMFactoryProvider(TeenageAuthActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  public static void injectMFactory(TeenageAuthActivity instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
