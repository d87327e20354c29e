/*
 * Adds AccountSetBirthdayAreaPassFragment to the AndroidInjector.Factory map, keyed by its class,
 * with its subcomponent factory as the value.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.AccountSetBirthdayAreaPassFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountSetBirthdayAreaPassFragmentInject {
  private BaseLoginRegisterModule_AccountSetBirthdayAreaPassFragmentInject() {}

  /**
   * Without this entry, injecting this fragment through the dispatching injector would throw
   * IllegalArgumentException, because no factory matches its class.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountSetBirthdayAreaPassFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountSetBirthdayAreaPassFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountSetBirthdayAreaPassFragmentSubcomponent extends AndroidInjector<AccountSetBirthdayAreaPassFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountSetBirthdayAreaPassFragment> {}
  }
}
