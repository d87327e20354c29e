/*
 * Assigns a DispatchingAndroidInjector to AccountUiInject's package-private field, pulling a value
 * from the Provider each time injectMembers runs.
 */
package com.platform.usercenter.core.di.component;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AccountUiInject_MembersInjector implements MembersInjector<AccountUiInject> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public AccountUiInject_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<AccountUiInject> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new AccountUiInject_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(AccountUiInject instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(AccountUiInject instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // This assignment works only because the field is package-private and this class is in the
    // same package; making the field private would break it.
    instance.androidInjector = androidInjector;
  }
}
