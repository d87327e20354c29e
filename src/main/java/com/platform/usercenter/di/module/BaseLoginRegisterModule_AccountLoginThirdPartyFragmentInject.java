/*
 * Binds the subcomponent factory for AccountLoginThirdPartyFragment into the map from screen
 * classes to injector factories.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.primary.AccountLoginThirdPartyFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginThirdPartyFragmentInject {
  private BaseLoginRegisterModule_AccountLoginThirdPartyFragmentInject() {}

  /**
   * The factory parameter is handed on unchanged as the map value under
   * AccountLoginThirdPartyFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountLoginThirdPartyFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginThirdPartyFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginThirdPartyFragmentSubcomponent extends AndroidInjector<AccountLoginThirdPartyFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginThirdPartyFragment> {}
  }
}
