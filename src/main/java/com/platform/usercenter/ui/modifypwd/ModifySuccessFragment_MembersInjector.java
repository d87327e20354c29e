/*
 * Implements Dagger's MembersInjector for ModifySuccessFragment. On every call, injectMembers asks
 * the stored provider for a factory and writes it into the fragment's package-private field
 * through the static injectMFactory, which callers may also use on its own.
 */
package com.platform.usercenter.ui.modifypwd;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ModifySuccessFragment_MembersInjector implements MembersInjector<ModifySuccessFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public ModifySuccessFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<ModifySuccessFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new ModifySuccessFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(ModifySuccessFragment instance) {
    // Nothing else is set, so only mFactory is filled.
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(ModifySuccessFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
