/*
 * Dagger member injector that writes a ViewModelProvider.Factory into SelectGenderFragment's
 * mFactory. injectMembers asks the provider for a value on each call and hands it to the static
 * setter.
 */
package com.platform.usercenter.dialog;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectGenderFragment_MembersInjector implements MembersInjector<SelectGenderFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SelectGenderFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SelectGenderFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SelectGenderFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(SelectGenderFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  // Assigns the package-private field directly, which is why this class sits in the fragment's
  // package.
  public static void injectMFactory(SelectGenderFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
