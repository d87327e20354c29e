/*
 * Backs the injector entry for ModifyFullNameFragment: it declares a subcomponent that injects
 * that fragment and places the subcomponent's factory in the injector map under the
 * ModifyFullNameFragment class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.dialog.ModifyFullNameFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_ModifyFullNameFragmentInject.ModifyFullNameFragmentSubcomponent.class
)
public abstract class UserInfoModule_ModifyFullNameFragmentInject {
  private UserInfoModule_ModifyFullNameFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(ModifyFullNameFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyFullNameFragmentSubcomponent.Factory builder);

  /**
   * Declares no modules, so the injected fragment can only receive bindings from the parent
   * component.
   */
  @Subcomponent
  public interface ModifyFullNameFragmentSubcomponent extends AndroidInjector<ModifyFullNameFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyFullNameFragment> {}
  }
}
