/*
 * Registers a Dagger Android injector for RefreshTokenPwdLoginFragment. The subcomponent factory
 * sits in the injector map under the fragment's class. Injecting that fragment resolves this
 * factory, creates a subcomponent and fills its @Inject members.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.refreshtoken.RefreshTokenPwdLoginFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = DiffModule_RefreshTokenPwdLoginFragmentInject.RefreshTokenPwdLoginFragmentSubcomponent.class
)
public abstract class DiffModule_RefreshTokenPwdLoginFragmentInject {
  /**
   * The private constructor stops the module from being instantiated; only its abstract binding
   * and subcomponent declaration are used.
   */
  private DiffModule_RefreshTokenPwdLoginFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(RefreshTokenPwdLoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RefreshTokenPwdLoginFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface RefreshTokenPwdLoginFragmentSubcomponent extends AndroidInjector<RefreshTokenPwdLoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RefreshTokenPwdLoginFragment> {}
  }
}
