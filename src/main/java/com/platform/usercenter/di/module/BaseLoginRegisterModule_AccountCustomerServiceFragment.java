/*
 * Puts the factory for AccountCustomerServiceFragment's injector into the class-keyed map read by
 * the dispatching injector whenever an instance of this fragment asks for injection.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.AccountCustomerServiceFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountCustomerServiceFragment {
  private BaseLoginRegisterModule_AccountCustomerServiceFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AccountCustomerServiceFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountCustomerServiceFragmentSubcomponent.Factory builder);

  /**
   * With no modules of its own, this subcomponent fills the fragment's fields only from the parent
   * graph and the instance passed to create.
   */
  @Subcomponent
  public interface AccountCustomerServiceFragmentSubcomponent extends AndroidInjector<AccountCustomerServiceFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountCustomerServiceFragment> {}
  }
}
