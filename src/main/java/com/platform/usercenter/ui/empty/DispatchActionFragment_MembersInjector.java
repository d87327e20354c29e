/*
 * Completes Dagger field injection for DispatchActionFragment: the provider passed at construction
 * yields a factory on each injectMembers call, and injectMFactory writes it into mFactory, which
 * onCreate then needs.
 */
package com.platform.usercenter.ui.empty;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DispatchActionFragment_MembersInjector implements MembersInjector<DispatchActionFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public DispatchActionFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<DispatchActionFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new DispatchActionFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(DispatchActionFragment instance) {
    // Must run before onCreate, since onCreate passes mFactory to ViewModelProviders.
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(DispatchActionFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
