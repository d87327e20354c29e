/*
 * Registers the injector factory for AccountSetPasswordFragment in the map that the dispatching
 * injector reads by runtime class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.AccountSetPasswordFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountSetPasswordFragmentInject {
  private BaseLoginRegisterModule_AccountSetPasswordFragmentInject() {}

  /**
   * Binding the same class key again in another included module would make Dagger reject the
   * graph.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountSetPasswordFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountSetPasswordFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountSetPasswordFragmentSubcomponent extends AndroidInjector<AccountSetPasswordFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountSetPasswordFragment> {}
  }
}
