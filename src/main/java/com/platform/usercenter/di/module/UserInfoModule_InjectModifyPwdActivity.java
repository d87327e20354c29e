/*
 * Backs the injector entry for ModifyPwdActivity: it declares a subcomponent that injects that
 * activity and adds its factory to the injector map keyed by ModifyPwdActivity.class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.modifypwd.ModifyPwdActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_InjectModifyPwdActivity.ModifyPwdActivitySubcomponent.class
)
public abstract class UserInfoModule_InjectModifyPwdActivity {
  private UserInfoModule_InjectModifyPwdActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ModifyPwdActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyPwdActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ModifyPwdActivitySubcomponent extends AndroidInjector<ModifyPwdActivity> {
    /**
     * The factory's create takes the activity instance and returns the injector bound to it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyPwdActivity> {}
  }
}
