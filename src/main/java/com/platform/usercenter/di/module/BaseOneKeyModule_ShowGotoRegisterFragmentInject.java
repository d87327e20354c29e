/*
 * Registers a Dagger Android injector for ShowGotoRegisterFragment. The fragment class is the map
 * key, and the value is the factory of a subcomponent that injects that fragment's members when it
 * asks to be injected.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.onkey.register.ShowGotoRegisterFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseOneKeyModule_ShowGotoRegisterFragmentInject.ShowGotoRegisterFragmentSubcomponent.class
)
public abstract class BaseOneKeyModule_ShowGotoRegisterFragmentInject {
  private BaseOneKeyModule_ShowGotoRegisterFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(ShowGotoRegisterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ShowGotoRegisterFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ShowGotoRegisterFragmentSubcomponent extends AndroidInjector<ShowGotoRegisterFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShowGotoRegisterFragment> {}
  }
}
