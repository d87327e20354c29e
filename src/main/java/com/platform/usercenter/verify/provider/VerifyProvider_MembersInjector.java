/*
 * Fills three fields of a VerifyProvider from providers handed in at construction. injectMembers
 * pulls one value from each provider on every call and writes it through the static setters, in
 * the order repository, width, height. The static setters can also be called on their own to set a
 * single field with a ready value. Whether separate instances share one repository depends only on
 * what the repository provider returns from each get().
 */
package com.platform.usercenter.verify.provider;

import com.platform.usercenter.verify.repository.IVerifyRepository;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class VerifyProvider_MembersInjector implements MembersInjector<VerifyProvider> {
  private final Provider<IVerifyRepository> mVerifyRepositoryProvider;

  private final Provider<Integer> widthProvider;

  private final Provider<Integer> heightProvider;

  public VerifyProvider_MembersInjector(Provider<IVerifyRepository> mVerifyRepositoryProvider,
      Provider<Integer> widthProvider, Provider<Integer> heightProvider) {
    this.mVerifyRepositoryProvider = mVerifyRepositoryProvider;
    this.widthProvider = widthProvider;
    this.heightProvider = heightProvider;
  }

  public static MembersInjector<VerifyProvider> create(
      Provider<IVerifyRepository> mVerifyRepositoryProvider, Provider<Integer> widthProvider,
      Provider<Integer> heightProvider) {
    return new VerifyProvider_MembersInjector(mVerifyRepositoryProvider, widthProvider, heightProvider);
  }

  @Override
  public void injectMembers(VerifyProvider instance) {
    injectMVerifyRepository(instance, mVerifyRepositoryProvider.get());
    // The Integer values are unboxed when passed to the int setters, so a provider that returns
    // null throws a NullPointerException here, after the repository has already been set.
    injectWidth(instance, widthProvider.get());
    injectHeight(instance, heightProvider.get());
  }

  public static void injectMVerifyRepository(VerifyProvider instance,
      IVerifyRepository mVerifyRepository) {
    instance.mVerifyRepository = mVerifyRepository;
  }

  @Named
  public static void injectWidth(VerifyProvider instance, int width) {
    instance.width = width;
  }

  @Named
  public static void injectHeight(VerifyProvider instance, int height) {
    instance.height = height;
  }
}
