/*
 * Registers VerifyProvider with dagger.android, keying its subcomponent factory by
 * VerifyProvider.class in the injector map. An injection request for that class then goes through
 * a VerifyProviderSubcomponent created from that factory.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.verify.provider.VerifyProvider;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BaseVerifyModule_VerifyProvider.VerifyProviderSubcomponent.class
)
public abstract class BaseVerifyModule_VerifyProvider {
  private BaseVerifyModule_VerifyProvider() {}

  /**
   * The parameter type must be the nested Factory so Dagger can bind it as the wildcard
   * AndroidInjector.Factory value.
   */
  @Binds
  @IntoMap
  @ClassKey(VerifyProvider.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifyProviderSubcomponent.Factory builder);

  @Subcomponent
  public interface VerifyProviderSubcomponent extends AndroidInjector<VerifyProvider> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifyProvider> {}
  }
}
