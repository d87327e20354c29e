/*
 * Maps VerifySysMainFragment to the factory of a subcomponent that can inject it, in the
 * class-keyed map Dagger Android reads.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class VerifySysBasicUiModule_VerifySysMainFragmentInject {
  private VerifySysBasicUiModule_VerifySysMainFragmentInject() {}

  /**
   * The key is the exact class, so a subclass of VerifySysMainFragment would need its own entry to
   * be injected this way.
   */
  @Binds
  @IntoMap
  @ClassKey(VerifySysMainFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySysMainFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VerifySysMainFragmentSubcomponent extends AndroidInjector<VerifySysMainFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifySysMainFragment> {}
  }
}
