/*
 * Registers an injector factory for GetCaptchaExecutor in Dagger Android's class-keyed map, so
 * injecting that class finds a subcomponent that fills its fields.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class VerifySysBasicUiModule_GetCaptchaHtmlExecutor {
  private VerifySysBasicUiModule_GetCaptchaHtmlExecutor() {}

  /**
   * The ClassKey has to match the runtime class being injected, and a second binding with the same
   * key would be a duplicate map entry that Dagger refuses.
   */
  @Binds
  @IntoMap
  @ClassKey(GetCaptchaExecutor.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GetCaptchaExecutorSubcomponent.Factory factory);

  @Subcomponent
  public interface GetCaptchaExecutorSubcomponent extends AndroidInjector<GetCaptchaExecutor> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GetCaptchaExecutor> {}
  }
}
