/*
 * Dagger MembersInjector that fills the six qualified fields of AccountCustomerServiceFragment
 * from their providers. injectMembers calls each provider's get() once and hands the value to a
 * static setter. The values are therefore fixed at injection time, and a fragment that is already
 * injected does not see later provider results. The setters write package-visible fields directly,
 * which needs this class to share the fragment's package.
 */
package com.platform.usercenter.ui;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Must be applied before the fragment's onViewCreated, since that method reads these fields
 * directly.
 */
public final class AccountCustomerServiceFragment_MembersInjector implements MembersInjector<AccountCustomerServiceFragment> {
  private final Provider<Boolean> isOrangeProvider;

  private final Provider<Boolean> isRedProvider;

  private final Provider<String> brandOrangeProvider;

  private final Provider<String> brandRedProvider;

  private final Provider<Boolean> mIsOpenProvider;

  private final Provider<Boolean> mIsExpProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched until injectMembers runs.
   */
  public AccountCustomerServiceFragment_MembersInjector(Provider<Boolean> isOrangeProvider,
      Provider<Boolean> isRedProvider, Provider<String> brandOrangeProvider,
      Provider<String> brandRedProvider, Provider<Boolean> mIsOpenProvider,
      Provider<Boolean> mIsExpProvider) {
    this.isOrangeProvider = isOrangeProvider;
    this.isRedProvider = isRedProvider;
    this.brandOrangeProvider = brandOrangeProvider;
    this.brandRedProvider = brandRedProvider;
    this.mIsOpenProvider = mIsOpenProvider;
    this.mIsExpProvider = mIsExpProvider;
  }

  public static MembersInjector<AccountCustomerServiceFragment> create(
      Provider<Boolean> isOrangeProvider, Provider<Boolean> isRedProvider,
      Provider<String> brandOrangeProvider, Provider<String> brandRedProvider,
      Provider<Boolean> mIsOpenProvider, Provider<Boolean> mIsExpProvider) {
    return new AccountCustomerServiceFragment_MembersInjector(isOrangeProvider, isRedProvider, brandOrangeProvider, brandRedProvider, mIsOpenProvider, mIsExpProvider);
  }

  @Override
  public void injectMembers(AccountCustomerServiceFragment instance) {
    // The Boolean providers are unboxed into primitive fields, so a provider returning null would
    // throw NullPointerException here.
    injectIsOrange(instance, isOrangeProvider.get());
    injectIsRed(instance, isRedProvider.get());
    injectBrandOrange(instance, brandOrangeProvider.get());
    injectBrandRed(instance, brandRedProvider.get());
    injectMIsOpen(instance, mIsOpenProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
  }

  @Named("isOrange")
  public static void injectIsOrange(AccountCustomerServiceFragment instance, boolean isOrange) {
    instance.isOrange = isOrange;
  }

  @Named("isRed")
  public static void injectIsRed(AccountCustomerServiceFragment instance, boolean isRed) {
    instance.isRed = isRed;
  }

  @Named("brandOrange")
  public static void injectBrandOrange(AccountCustomerServiceFragment instance,
      String brandOrange) {
    instance.brandOrange = brandOrange;
  }

  @Named("brandRed")
  public static void injectBrandRed(AccountCustomerServiceFragment instance, String brandRed) {
    instance.brandRed = brandRed;
  }

  @Named("mIsOpen")
  public static void injectMIsOpen(AccountCustomerServiceFragment instance, boolean mIsOpen) {
    instance.mIsOpen = mIsOpen;
  }

  @Named("mIsExp")
  public static void injectMIsExp(AccountCustomerServiceFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }
}
