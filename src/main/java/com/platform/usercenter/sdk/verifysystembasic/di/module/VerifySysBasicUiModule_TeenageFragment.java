/*
 * Registers a subcomponent factory keyed by TeenageFragment, which is used when that fragment is
 * injected through Dagger Android.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class VerifySysBasicUiModule_TeenageFragment {
  private VerifySysBasicUiModule_TeenageFragment() {}

  /**
   * The wildcard Factory return type lets entries for different classes share one map, and the
   * ClassKey keeps them apart.
   */
  @Binds
  @IntoMap
  @ClassKey(TeenageFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TeenageFragmentSubcomponent.Factory factory);

  @Subcomponent
  public interface TeenageFragmentSubcomponent extends AndroidInjector<TeenageFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TeenageFragment> {}
  }
}
