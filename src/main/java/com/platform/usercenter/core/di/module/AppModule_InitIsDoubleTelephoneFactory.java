/*
 * Dagger factory for the dual-SIM indicator. It resolves a Context per get() and passes it to
 * AppModule.initIsDoubleTelephone.
 */
package com.platform.usercenter.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_InitIsDoubleTelephoneFactory implements Factory<Integer> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_InitIsDoubleTelephoneFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Integer get() {
    // The primitive int is autoboxed to satisfy Factory<Integer>. No null check is needed because
    // a primitive cannot be null.
    return initIsDoubleTelephone(module, contextProvider.get());
  }

  public static AppModule_InitIsDoubleTelephoneFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_InitIsDoubleTelephoneFactory(module, contextProvider);
  }

  public static int initIsDoubleTelephone(AppModule instance, Context context) {
    return instance.initIsDoubleTelephone(context);
  }
}
