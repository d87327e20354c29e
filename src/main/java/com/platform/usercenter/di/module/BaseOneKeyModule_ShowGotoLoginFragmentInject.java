/*
 * Registers a Dagger Android injector for ShowGotoLoginFragment. The class-keyed map entry lets
 * the dispatching injector find this subcomponent factory, and the subcomponent it builds fills
 * the fragment's @Inject members.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.onkey.login.ShowGotoLoginFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseOneKeyModule_ShowGotoLoginFragmentInject.ShowGotoLoginFragmentSubcomponent.class
)
public abstract class BaseOneKeyModule_ShowGotoLoginFragmentInject {
  /**
   * The private constructor stops anyone creating the module; Dagger only reads its abstract
   * bindings.
   */
  private BaseOneKeyModule_ShowGotoLoginFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(ShowGotoLoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ShowGotoLoginFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ShowGotoLoginFragmentSubcomponent extends AndroidInjector<ShowGotoLoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShowGotoLoginFragment> {}
  }
}
