/*
 * Backs the injector entry for ModifyPwdFragment: it declares a subcomponent that injects that
 * fragment and puts its factory in the injector map keyed by ModifyPwdFragment.class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.modifypwd.ModifyPwdFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_ModifyPwdFragmentInject.ModifyPwdFragmentSubcomponent.class
)
public abstract class UserInfoModule_ModifyPwdFragmentInject {
  /**
   * The private constructor blocks instantiation, which Dagger never needs for binding-only
   * modules.
   */
  private UserInfoModule_ModifyPwdFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(ModifyPwdFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyPwdFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ModifyPwdFragmentSubcomponent extends AndroidInjector<ModifyPwdFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyPwdFragment> {}
  }
}
