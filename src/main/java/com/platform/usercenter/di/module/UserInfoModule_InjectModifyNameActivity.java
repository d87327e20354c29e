/*
 * Backs the injector entry for ModifyNameActivity: it declares a subcomponent that injects that
 * activity and adds the subcomponent's factory to the injector map under the ModifyNameActivity
 * class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.modifyname.ModifyNameActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_InjectModifyNameActivity.ModifyNameActivitySubcomponent.class
)
public abstract class UserInfoModule_InjectModifyNameActivity {
  private UserInfoModule_InjectModifyNameActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ModifyNameActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyNameActivitySubcomponent.Factory builder);

  /**
   * With no modules of its own, this subcomponent injects only from its parent's bindings.
   */
  @Subcomponent
  public interface ModifyNameActivitySubcomponent extends AndroidInjector<ModifyNameActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyNameActivity> {}
  }
}
