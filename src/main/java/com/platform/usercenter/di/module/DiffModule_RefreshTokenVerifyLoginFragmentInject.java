/*
 * Registers a Dagger Android injector for RefreshTokenVerifyLoginFragment. This class-keyed entry
 * binds a subcomponent factory into the multibound injector map, through which the dispatching
 * injector creates a subcomponent that injects this fragment.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.refreshtoken.RefreshTokenVerifyLoginFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = DiffModule_RefreshTokenVerifyLoginFragmentInject.RefreshTokenVerifyLoginFragmentSubcomponent.class
)
public abstract class DiffModule_RefreshTokenVerifyLoginFragmentInject {
  private DiffModule_RefreshTokenVerifyLoginFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(RefreshTokenVerifyLoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RefreshTokenVerifyLoginFragmentSubcomponent.Factory builder);

  /**
   * With no modules listed, the subcomponent sees only bindings inherited from the component that
   * installs this module.
   */
  @Subcomponent
  public interface RefreshTokenVerifyLoginFragmentSubcomponent extends AndroidInjector<RefreshTokenVerifyLoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RefreshTokenVerifyLoginFragment> {}
  }
}
