/*
 * Backs the injector entry for OmojiContainerActivity: it declares a subcomponent that injects
 * that activity and places the subcomponent's factory in the injector map under the
 * OmojiContainerActivity class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.OmojiContainerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_InjectOmojiContainerActivity.OmojiContainerActivitySubcomponent.class
)
public abstract class UserInfoModule_InjectOmojiContainerActivity {
  private UserInfoModule_InjectOmojiContainerActivity() {}

  /**
   * The class key makes this the entry found when an OmojiContainerActivity instance asks for
   * injection.
   */
  @Binds
  @IntoMap
  @ClassKey(OmojiContainerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      OmojiContainerActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface OmojiContainerActivitySubcomponent extends AndroidInjector<OmojiContainerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OmojiContainerActivity> {}
  }
}
