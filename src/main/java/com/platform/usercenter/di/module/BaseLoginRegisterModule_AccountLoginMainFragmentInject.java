/*
 * Maps AccountLoginMainFragment's class to the factory of its AndroidInjector subcomponent, so the
 * dispatching injector can inject that fragment.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.primary.AccountLoginMainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginMainFragmentInject {
  private BaseLoginRegisterModule_AccountLoginMainFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(AccountLoginMainFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginMainFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginMainFragmentSubcomponent extends AndroidInjector<AccountLoginMainFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginMainFragment> {}
  }
}
