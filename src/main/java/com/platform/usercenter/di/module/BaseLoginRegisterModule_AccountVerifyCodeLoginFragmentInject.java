/*
 * Places the factory of AccountVerifyCodeLoginFragment's injector subcomponent into the
 * AndroidInjector.Factory map under that class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountVerifyCodeLoginFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountVerifyCodeLoginFragmentInject {
  private BaseLoginRegisterModule_AccountVerifyCodeLoginFragmentInject() {}

  /**
   * The value is the factory itself, so each injection request calls create on it and gets a new
   * subcomponent.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountVerifyCodeLoginFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountVerifyCodeLoginFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountVerifyCodeLoginFragmentSubcomponent extends AndroidInjector<AccountVerifyCodeLoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountVerifyCodeLoginFragment> {}
  }
}
