/*
 * Registers VerifySuccessFragment with dagger.android: the abstract @Binds method maps
 * VerifySuccessFragment.class to the subcomponent factory. When injection runs for that fragment,
 * the factory creates a VerifySuccessFragmentSubcomponent to fill its fields.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.verify.ui.VerifySuccessFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BaseVerifyModule_VerifySuccessFragmentInject.VerifySuccessFragmentSubcomponent.class
)
public abstract class BaseVerifyModule_VerifySuccessFragmentInject {
  private BaseVerifyModule_VerifySuccessFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(VerifySuccessFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySuccessFragmentSubcomponent.Factory builder);

  /**
   * Extends AndroidInjector<VerifySuccessFragment>, so its inject method accepts only that
   * fragment type.
   */
  @Subcomponent
  public interface VerifySuccessFragmentSubcomponent extends AndroidInjector<VerifySuccessFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifySuccessFragment> {}
  }
}
