/*
 * Registers VerifyMainFragment with dagger.android: its subcomponent factory is bound into the
 * class-keyed map of AndroidInjector factories. When injection is requested for
 * VerifyMainFragment, that map entry creates a VerifyMainFragmentSubcomponent to perform it.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.verify.ui.VerifyMainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BaseVerifyModule_VerifyMainFragmentInject.VerifyMainFragmentSubcomponent.class
)
public abstract class BaseVerifyModule_VerifyMainFragmentInject {
  private BaseVerifyModule_VerifyMainFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(VerifyMainFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifyMainFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VerifyMainFragmentSubcomponent extends AndroidInjector<VerifyMainFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifyMainFragment> {}
  }
}
