/*
 * Supplies the injector for AccountLoginActivity by putting its subcomponent factory into the
 * AndroidInjector.Factory map under the activity's class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.AccountLoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginActivityInject {
  private BaseLoginRegisterModule_AccountLoginActivityInject() {}

  @Binds
  @IntoMap
  @ClassKey(AccountLoginActivity.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginActivitySubcomponent extends AndroidInjector<AccountLoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginActivity> {}
  }
}
