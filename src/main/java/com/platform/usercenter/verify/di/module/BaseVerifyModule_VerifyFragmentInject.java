/*
 * Registers VerifyFragment with dagger.android by binding its subcomponent factory into the
 * injector map under VerifyFragment.class. A lookup with that class key then builds a
 * VerifyFragmentSubcomponent that injects the fragment.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.verify.ui.VerifyFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BaseVerifyModule_VerifyFragmentInject.VerifyFragmentSubcomponent.class
)
public abstract class BaseVerifyModule_VerifyFragmentInject {
  private BaseVerifyModule_VerifyFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(VerifyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifyFragmentSubcomponent.Factory builder);

  /**
   * Declaring it in the module's subcomponents attribute makes it a child of whichever component
   * installs this module, so it can use that component's bindings.
   */
  @Subcomponent
  public interface VerifyFragmentSubcomponent extends AndroidInjector<VerifyFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifyFragment> {}
  }
}
