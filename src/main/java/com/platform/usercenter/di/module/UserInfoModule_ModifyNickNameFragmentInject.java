/*
 * Backs the injector entry for ModifyNickNameFragment: it declares a subcomponent that injects
 * that fragment and places the subcomponent's factory in the injector map under the
 * ModifyNickNameFragment class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.dialog.ModifyNickNameFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_ModifyNickNameFragmentInject.ModifyNickNameFragmentSubcomponent.class
)
public abstract class UserInfoModule_ModifyNickNameFragmentInject {
  private UserInfoModule_ModifyNickNameFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(ModifyNickNameFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyNickNameFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ModifyNickNameFragmentSubcomponent extends AndroidInjector<ModifyNickNameFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyNickNameFragment> {}
  }
}
