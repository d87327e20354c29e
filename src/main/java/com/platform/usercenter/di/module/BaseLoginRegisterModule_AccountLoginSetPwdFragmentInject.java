/*
 * Registers the factory of AccountLoginSetPwdFragment's injector subcomponent in the class-keyed
 * AndroidInjector.Factory map.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.AccountLoginSetPwdFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginSetPwdFragmentInject {
  private BaseLoginRegisterModule_AccountLoginSetPwdFragmentInject() {}

  /**
   * The lookup matches only this exact class name, so subclasses need their own entries.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountLoginSetPwdFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginSetPwdFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginSetPwdFragmentSubcomponent extends AndroidInjector<AccountLoginSetPwdFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginSetPwdFragment> {}
  }
}
