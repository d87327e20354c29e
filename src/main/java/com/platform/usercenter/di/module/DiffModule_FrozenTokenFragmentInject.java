/*
 * Registers a Dagger Android injector for FrozenTokenFragment. The subcomponent factory is keyed
 * by the fragment class in the injector map and is used to build a subcomponent that injects that
 * fragment.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.freezetoken.FrozenTokenFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = DiffModule_FrozenTokenFragmentInject.FrozenTokenFragmentSubcomponent.class
)
public abstract class DiffModule_FrozenTokenFragmentInject {
  private DiffModule_FrozenTokenFragmentInject() {}

  /**
   * The key must be exactly FrozenTokenFragment.class, because lookup uses the class of the
   * instance being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(FrozenTokenFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FrozenTokenFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface FrozenTokenFragmentSubcomponent extends AndroidInjector<FrozenTokenFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FrozenTokenFragment> {}
  }
}
