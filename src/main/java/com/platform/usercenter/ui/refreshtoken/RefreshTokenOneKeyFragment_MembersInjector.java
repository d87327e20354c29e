/*
 * Dagger members injector that fills RefreshTokenOneKeyFragment's mFactory field; injectMembers
 * fetches a factory from the provider and assigns it through the static helper.
 */
package com.platform.usercenter.ui.refreshtoken;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefreshTokenOneKeyFragment_MembersInjector implements MembersInjector<RefreshTokenOneKeyFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public RefreshTokenOneKeyFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<RefreshTokenOneKeyFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new RefreshTokenOneKeyFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(RefreshTokenOneKeyFragment instance) {
    // get() runs on each injection, so the provider's scoping decides whether instances share one
    // factory.
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(RefreshTokenOneKeyFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
