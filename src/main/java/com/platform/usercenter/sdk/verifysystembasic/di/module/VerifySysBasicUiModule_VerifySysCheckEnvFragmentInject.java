/*
 * Registers an injector factory for VerifySysCheckEnvFragment so that fragment's fields can be
 * filled through its own subcomponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysCheckEnvFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject {
  private VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject() {}

  /**
   * If this key is removed, injecting VerifySysCheckEnvFragment fails at runtime because no
   * factory is found for its class.
   */
  @Binds
  @IntoMap
  @ClassKey(VerifySysCheckEnvFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySysCheckEnvFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VerifySysCheckEnvFragmentSubcomponent extends AndroidInjector<VerifySysCheckEnvFragment> {
    /**
     * Dagger implements this factory interface, whose create method builds the subcomponent for
     * one fragment instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifySysCheckEnvFragment> {}
  }
}
