/*
 * Registers a Dagger Android injector for RefreshTokenOneKeyFragment. Its subcomponent factory is
 * added to the class-keyed injector map, and the dispatching injector uses it to build a
 * subcomponent and inject the fragment's members.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.refreshtoken.RefreshTokenOneKeyFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = DiffModule_RefreshTokenOneKeyFragmentInject.RefreshTokenOneKeyFragmentSubcomponent.class
)
public abstract class DiffModule_RefreshTokenOneKeyFragmentInject {
  private DiffModule_RefreshTokenOneKeyFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(RefreshTokenOneKeyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RefreshTokenOneKeyFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface RefreshTokenOneKeyFragmentSubcomponent extends AndroidInjector<RefreshTokenOneKeyFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RefreshTokenOneKeyFragment> {}
  }
}
