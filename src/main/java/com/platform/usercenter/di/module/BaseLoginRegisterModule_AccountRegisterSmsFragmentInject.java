/*
 * Puts AccountRegisterSmsFragment's injector factory into the class-keyed AndroidInjector.Factory
 * map used for dispatching injection.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.AccountRegisterSmsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountRegisterSmsFragmentInject {
  private BaseLoginRegisterModule_AccountRegisterSmsFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(AccountRegisterSmsFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountRegisterSmsFragmentSubcomponent.Factory builder);

  /**
   * Each call to the factory's create makes a fresh subcomponent bound to the one fragment
   * instance passed in.
   */
  @Subcomponent
  public interface AccountRegisterSmsFragmentSubcomponent extends AndroidInjector<AccountRegisterSmsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountRegisterSmsFragment> {}
  }
}
