/*
 * Registers a Dagger Android injector for UserCenterMulChooseLoginActivity. When the activity asks
 * to be injected, the dispatching injector looks up its class in the multibound factory map and
 * uses this factory to create a subcomponent that fills the activity's @Inject fields.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.onkey.UserCenterMulChooseLoginActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseOneKeyModule_UserCenterMulChooseLoginActivityInject.UserCenterMulChooseLoginActivitySubcomponent.class
)
public abstract class BaseOneKeyModule_UserCenterMulChooseLoginActivityInject {
  private BaseOneKeyModule_UserCenterMulChooseLoginActivityInject() {}

  @Binds
  @IntoMap
  @ClassKey(UserCenterMulChooseLoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      UserCenterMulChooseLoginActivitySubcomponent.Factory builder);

  /**
   * The subcomponent has no modules of its own, so it injects the activity only with bindings it
   * inherits from its parent component.
   */
  @Subcomponent
  public interface UserCenterMulChooseLoginActivitySubcomponent extends AndroidInjector<UserCenterMulChooseLoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserCenterMulChooseLoginActivity> {}
  }
}
