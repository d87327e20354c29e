/*
 * Backs the injector entry for FeedBackFragment: it declares a subcomponent that injects that
 * fragment and puts its factory in the injector map keyed by FeedBackFragment.class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.FeedBackFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_FeedBackFragmentInject.FeedBackFragmentSubcomponent.class
)
public abstract class UserInfoModule_FeedBackFragmentInject {
  private UserInfoModule_FeedBackFragmentInject() {}

  @Binds
  @IntoMap
  @ClassKey(FeedBackFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedBackFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface FeedBackFragmentSubcomponent extends AndroidInjector<FeedBackFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FeedBackFragment> {}
  }
}
