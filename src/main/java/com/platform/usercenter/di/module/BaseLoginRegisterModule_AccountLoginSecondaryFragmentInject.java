/*
 * Gives AccountLoginSecondaryFragment an entry in the AndroidInjector.Factory map, keyed by its
 * class, so it can be injected on request.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountLoginSecondaryFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountLoginSecondaryFragmentInject {
  private BaseLoginRegisterModule_AccountLoginSecondaryFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(AccountLoginSecondaryFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginSecondaryFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountLoginSecondaryFragmentSubcomponent extends AndroidInjector<AccountLoginSecondaryFragment> {
    /**
     * create takes the fragment as a bound instance and returns the injector used for that single
     * fragment object.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountLoginSecondaryFragment> {}
  }
}
