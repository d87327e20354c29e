/*
 * Adds VerifySystemBasicMainActivity to the class-keyed injector map, backed by a subcomponent
 * whose factory builds the injector for that activity.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class VerifySysBasicUiModule_VerifySystemBasicMainActivity {
  private VerifySysBasicUiModule_VerifySystemBasicMainActivity() {}

  /**
   * Binds aliases the subcomponent factory as AndroidInjector.Factory<?> so it can serve as a map
   * value next to the entries for other classes.
   */
  @Binds
  @IntoMap
  @ClassKey(VerifySystemBasicMainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySystemBasicMainActivitySubcomponent.Factory factory);

  @Subcomponent
  public interface VerifySystemBasicMainActivitySubcomponent extends AndroidInjector<VerifySystemBasicMainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifySystemBasicMainActivity> {}
  }
}
