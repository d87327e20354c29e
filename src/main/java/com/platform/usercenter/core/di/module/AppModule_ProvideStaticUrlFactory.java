/*
 * Dagger factory for the static URL. It has no dependencies and reads it through
 * AppModule.provideStaticUrl from the HtClient configuration.
 */
package com.platform.usercenter.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStaticUrlFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideStaticUrlFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideStaticUrl(module);
  }

  public static AppModule_ProvideStaticUrlFactory create(AppModule module) {
    return new AppModule_ProvideStaticUrlFactory(module);
  }

  public static String provideStaticUrl(AppModule instance) {
    // If the HtClient config returns a null static URL, this throws NullPointerException when the
    // value is requested.
    return Preconditions.checkNotNullFromProvides(instance.provideStaticUrl());
  }
}
