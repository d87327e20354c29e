/*
 * Registers VerifyMainActivity with dagger.android: the @Binds @IntoMap method places the
 * subcomponent's factory in the class-keyed injector map. An AndroidInjector lookup by
 * VerifyMainActivity.class then creates a VerifyMainActivitySubcomponent to inject that activity.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.verify.ui.VerifyMainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BaseVerifyModule_VerifyActivityInject.VerifyMainActivitySubcomponent.class
)
public abstract class BaseVerifyModule_VerifyActivityInject {
  /**
   * Private constructor stops instantiation; Dagger reads only the annotated abstract binding.
   */
  private BaseVerifyModule_VerifyActivityInject() {}

  @Binds
  @IntoMap
  @ClassKey(VerifyMainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifyMainActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface VerifyMainActivitySubcomponent extends AndroidInjector<VerifyMainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifyMainActivity> {}
  }
}
