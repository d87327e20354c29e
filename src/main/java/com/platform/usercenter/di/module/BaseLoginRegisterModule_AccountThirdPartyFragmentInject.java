/*
 * Binds AccountThirdPartyFragment's subcomponent factory into the class-keyed map of
 * AndroidInjector factories.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.third.AccountThirdPartyFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountThirdPartyFragmentInject {
  private BaseLoginRegisterModule_AccountThirdPartyFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(AccountThirdPartyFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountThirdPartyFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountThirdPartyFragmentSubcomponent extends AndroidInjector<AccountThirdPartyFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountThirdPartyFragment> {}
  }
}
