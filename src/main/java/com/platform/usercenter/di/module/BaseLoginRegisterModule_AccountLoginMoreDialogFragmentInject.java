/*
 * Registers AccountLoginMoreDialogFragment's injector factory under its class key. This dialog
 * fragment is then injected through the same map as ordinary fragments.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountLoginMoreDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginMoreDialogFragmentInject {
  private BaseLoginRegisterModule_AccountLoginMoreDialogFragmentInject() {}

  /**
   * If this entry were absent, the dispatching injector would throw IllegalArgumentException when
   * this dialog fragment asked for injection.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountLoginMoreDialogFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginMoreDialogFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginMoreDialogFragmentSubcomponent extends AndroidInjector<AccountLoginMoreDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginMoreDialogFragment> {}
  }
}
