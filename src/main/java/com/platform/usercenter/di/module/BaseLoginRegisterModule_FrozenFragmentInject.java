/*
 * Maps FrozenFragment's class to its injector subcomponent factory, so the dispatching injector
 * can inject that fragment.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.freeze.FrozenFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class BaseLoginRegisterModule_FrozenFragmentInject {
  private BaseLoginRegisterModule_FrozenFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(FrozenFragment.class)
  abstract
  AndroidInjector.Factory<?> bindAndroidInjectorFactory(FrozenFragmentSubcomponent.Factory builder);

  /**
   * With no modules, the subcomponent adds nothing but the fragment instance to the parent graph.
   */
  @Subcomponent
  public interface FrozenFragmentSubcomponent extends AndroidInjector<FrozenFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FrozenFragment> {}
  }
}
