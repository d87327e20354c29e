/*
 * Backs the injector entry for SecurityCenterFragment: it declares a subcomponent that injects
 * that fragment and places the subcomponent's factory in the injector map under the
 * SecurityCenterFragment class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SecurityCenterFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_SecurityCenterFragmentInject.SecurityCenterFragmentSubcomponent.class
)
public abstract class UserInfoModule_SecurityCenterFragmentInject {
  private UserInfoModule_SecurityCenterFragmentInject() {}

  /**
   * The factory is stored under the wildcard type so factories for unrelated classes fit one map.
   */
  @Binds
  @IntoMap
  @ClassKey(SecurityCenterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SecurityCenterFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SecurityCenterFragmentSubcomponent extends AndroidInjector<SecurityCenterFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SecurityCenterFragment> {}
  }
}
