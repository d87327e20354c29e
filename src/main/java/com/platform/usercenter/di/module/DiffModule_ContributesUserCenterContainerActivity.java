/*
 * Registers a Dagger Android injector for UserCenterContainerActivity. A subcomponent factory is
 * bound into the class-keyed injector map, so injecting the activity resolves this factory,
 * creates a subcomponent and fills the activity's @Inject members from the parent graph.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.open.UserCenterContainerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = DiffModule_ContributesUserCenterContainerActivity.UserCenterContainerActivitySubcomponent.class
)
public abstract class DiffModule_ContributesUserCenterContainerActivity {
  private DiffModule_ContributesUserCenterContainerActivity() {}

  @Binds
  @IntoMap
  @ClassKey(UserCenterContainerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      UserCenterContainerActivitySubcomponent.Factory builder);

  /**
   * Extending AndroidInjector of the activity gives the subcomponent its inject method for that
   * one class; the nested Factory creates it.
   */
  @Subcomponent
  public interface UserCenterContainerActivitySubcomponent extends AndroidInjector<UserCenterContainerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserCenterContainerActivity> {}
  }
}
