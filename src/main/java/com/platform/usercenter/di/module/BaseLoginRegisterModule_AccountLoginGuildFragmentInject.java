/*
 * Adds AccountLoginGuildFragment to the class-keyed AndroidInjector.Factory map, pairing the class
 * with the factory of its own subcomponent.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountLoginGuildFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginGuildFragmentInject {
  /**
   * The private constructor leaves this module to be read by Dagger only and never built.
   */
  private BaseLoginRegisterModule_AccountLoginGuildFragmentInject() {}

  /**
   * The wildcard Factory<?> value type lets factories for different screen types share one map.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountLoginGuildFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginGuildFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginGuildFragmentSubcomponent extends AndroidInjector<AccountLoginGuildFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginGuildFragment> {}
  }
}
