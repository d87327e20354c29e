/*
 * Fills a VerifyFragment's view-model factory, width and height from three providers.
 * injectMembers calls get() on each provider once per call and passes the results to the static
 * setters in that order. The setters write straight to the fragment's fields, so those fields must
 * be visible from this package. Each setter can also be called alone to set one field.
 */
package com.platform.usercenter.verify.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class VerifyFragment_MembersInjector implements MembersInjector<VerifyFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Integer> widthProvider;

  private final Provider<Integer> heightProvider;

  public VerifyFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<Integer> widthProvider, Provider<Integer> heightProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.widthProvider = widthProvider;
    this.heightProvider = heightProvider;
  }

  public static MembersInjector<VerifyFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Integer> widthProvider,
      Provider<Integer> heightProvider) {
    return new VerifyFragment_MembersInjector(mFactoryProvider, widthProvider, heightProvider);
  }

  @Override
  public void injectMembers(VerifyFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    // The Integer values are unboxed for the int setters, so a null from widthProvider or
    // heightProvider throws a NullPointerException after mFactory has already been set.
    injectWidth(instance, widthProvider.get());
    injectHeight(instance, heightProvider.get());
  }

  public static void injectMFactory(VerifyFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named
  public static void injectWidth(VerifyFragment instance, int width) {
    instance.width = width;
  }

  @Named
  public static void injectHeight(VerifyFragment instance, int height) {
    instance.height = height;
  }
}
