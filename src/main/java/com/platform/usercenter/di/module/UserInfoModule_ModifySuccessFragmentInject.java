/*
 * Backs the injector entry for ModifySuccessFragment: it declares a subcomponent that injects that
 * fragment and places the subcomponent's factory in the injector map under the
 * ModifySuccessFragment class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.modifypwd.ModifySuccessFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_ModifySuccessFragmentInject.ModifySuccessFragmentSubcomponent.class
)
public abstract class UserInfoModule_ModifySuccessFragmentInject {
  private UserInfoModule_ModifySuccessFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(ModifySuccessFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifySuccessFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ModifySuccessFragmentSubcomponent extends AndroidInjector<ModifySuccessFragment> {
    /**
     * Its create method takes the fragment instance and returns the injector that fills its
     * members.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifySuccessFragment> {}
  }
}
