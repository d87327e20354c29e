/*
 * Injects a VerifySysMainFragment by resolving the held ViewModelProvider.Factory provider and
 * storing the resulting factory in the fragment's mFactory field. create() builds the injector
 * from a provider, and injectMFactory sets the field directly from a factory the caller already
 * has.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifySysMainFragment_MembersInjector implements MembersInjector<VerifySysMainFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public VerifySysMainFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<VerifySysMainFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new VerifySysMainFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(VerifySysMainFragment instance) {
    // A fresh get() runs on each injection; the fragment keeps only the factory, not the provider.
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(VerifySysMainFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
