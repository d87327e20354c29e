/*
 * Backs the injector entry for DispatchActionFragment: it declares a subcomponent that injects
 * that fragment and places the subcomponent's factory in the injector map under the
 * DispatchActionFragment class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.empty.DispatchActionFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_DispatchActionFragmentInject.DispatchActionFragmentSubcomponent.class
)
public abstract class UserInfoModule_DispatchActionFragmentInject {
  /**
   * Private constructor: the abstract module only declares bindings, so it is never instantiated.
   */
  private UserInfoModule_DispatchActionFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(DispatchActionFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DispatchActionFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface DispatchActionFragmentSubcomponent extends AndroidInjector<DispatchActionFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DispatchActionFragment> {}
  }
}
