/*
 * Maps AccountLoginWhatsFragment's class to its injector factory, so the dispatching injector can
 * fill that fragment's fields.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.primary.AccountLoginWhatsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginWhatsFragmentInject {
  private BaseLoginRegisterModule_AccountLoginWhatsFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(AccountLoginWhatsFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginWhatsFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so every dependency the fragment asks for must already be
   * reachable from the parent graph.
   */
  @Subcomponent
  public interface AccountLoginWhatsFragmentSubcomponent extends AndroidInjector<AccountLoginWhatsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginWhatsFragment> {}
  }
}
