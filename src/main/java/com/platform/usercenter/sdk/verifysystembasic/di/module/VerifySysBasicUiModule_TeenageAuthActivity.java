/*
 * Binds an injector factory for TeenageAuthActivity into the class-keyed map, so the activity
 * receives its members through its own subcomponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class VerifySysBasicUiModule_TeenageAuthActivity {
  private VerifySysBasicUiModule_TeenageAuthActivity() {}

  @Binds
  @IntoMap
  @ClassKey(TeenageAuthActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TeenageAuthActivitySubcomponent.Factory builder);

  /**
   * The subcomponent can use the parent graph's bindings and adds only AndroidInjector's inject
   * method for this activity.
   */
  @Subcomponent
  public interface TeenageAuthActivitySubcomponent extends AndroidInjector<TeenageAuthActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TeenageAuthActivity> {}
  }
}
