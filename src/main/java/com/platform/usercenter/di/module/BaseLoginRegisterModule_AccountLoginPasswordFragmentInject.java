/*
 * Places AccountLoginPasswordFragment's injector factory into the class-keyed map that the
 * dispatching injector searches by an instance's runtime class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.primary.AccountLoginPasswordFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginPasswordFragmentInject {
  private BaseLoginRegisterModule_AccountLoginPasswordFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(AccountLoginPasswordFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginPasswordFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginPasswordFragmentSubcomponent extends AndroidInjector<AccountLoginPasswordFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginPasswordFragment> {}
  }
}
