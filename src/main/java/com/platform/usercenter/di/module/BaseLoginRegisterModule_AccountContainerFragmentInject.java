/*
 * Puts a subcomponent factory for AccountContainerFragment into the class-keyed
 * AndroidInjector.Factory map, so the dispatching injector can find it when that fragment asks to
 * be injected.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountContainerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_AccountContainerFragmentInject {
  private BaseLoginRegisterModule_AccountContainerFragmentInject() {}

  /**
   * The key is the exact fragment class, so a subclass of AccountContainerFragment gets no
   * injector from this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountContainerFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountContainerFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AccountContainerFragmentSubcomponent extends AndroidInjector<AccountContainerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountContainerFragment> {}
  }
}
