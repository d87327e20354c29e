/*
 * Sets the view-model factory on a FrozenTokenFragment for Dagger: injectMembers fetches a factory
 * from the provider kept since construction and assigns it through the static injectMFactory,
 * which can also be called directly with another factory. The target field is assigned directly,
 * so it must be visible within this package.
 */
package com.platform.usercenter.ui.freezetoken;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FrozenTokenFragment_MembersInjector implements MembersInjector<FrozenTokenFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public FrozenTokenFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<FrozenTokenFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new FrozenTokenFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(FrozenTokenFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(FrozenTokenFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
