/*
 * Registers a Dagger Android injector for RefreshTokenDispatchFragment. The factory is stored
 * under the fragment's class in the multibound map. At injection time the dispatching injector
 * fetches it by that key, builds a subcomponent and injects the fragment's members.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.refreshtoken.RefreshTokenDispatchFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = DiffModule_ContributesRefreshTokenDispatchFragment.RefreshTokenDispatchFragmentSubcomponent.class
)
public abstract class DiffModule_ContributesRefreshTokenDispatchFragment {
  private DiffModule_ContributesRefreshTokenDispatchFragment() {}

  /**
   * If the fragment class is not present as a key, the dispatching injector has no factory to use
   * for it, so this entry is what makes the fragment injectable.
   */
  @Binds
  @IntoMap
  @ClassKey(RefreshTokenDispatchFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RefreshTokenDispatchFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface RefreshTokenDispatchFragmentSubcomponent extends AndroidInjector<RefreshTokenDispatchFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RefreshTokenDispatchFragment> {}
  }
}
