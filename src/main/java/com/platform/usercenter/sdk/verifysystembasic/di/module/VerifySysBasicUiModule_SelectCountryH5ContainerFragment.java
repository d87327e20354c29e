/*
 * Adds SelectCountryH5ContainerFragment to the class-keyed map of injector factories, backed by a
 * subcomponent whose factory Dagger implements.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class VerifySysBasicUiModule_SelectCountryH5ContainerFragment {
  private VerifySysBasicUiModule_SelectCountryH5ContainerFragment() {}

  /**
   * Binds needs no method body: it only exposes the subcomponent factory as the map's value type,
   * while the ClassKey is what the fragment's injection looks up.
   */
  @Binds
  @IntoMap
  @ClassKey(SelectCountryH5ContainerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectCountryH5ContainerFragmentSubcomponent.Factory factory);

  @Subcomponent
  public interface SelectCountryH5ContainerFragmentSubcomponent extends AndroidInjector<SelectCountryH5ContainerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SelectCountryH5ContainerFragment> {}
  }
}
