/*
 * Binds AccountLoginOtherFragment's subcomponent factory into the AndroidInjector.Factory map,
 * keyed by the fragment class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountLoginOtherFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginOtherFragmentInject {
  private BaseLoginRegisterModule_AccountLoginOtherFragmentInject() {}

  /**
   * A second binding for this class key anywhere in the same graph would make Dagger fail with a
   * duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountLoginOtherFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginOtherFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginOtherFragmentSubcomponent extends AndroidInjector<AccountLoginOtherFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginOtherFragment> {}
  }
}
