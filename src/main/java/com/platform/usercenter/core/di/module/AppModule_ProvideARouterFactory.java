/*
 * Dagger factory that yields the ARouter instance. It resolves a Context per get() and delegates
 * to AppModule.provideARouter.
 */
package com.platform.usercenter.core.di.module;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideARouterFactory implements Factory<ARouter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideARouterFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ARouter get() {
    // Each call to get() runs provideARouter again, including its ARouter.init call.
    return provideARouter(module, contextProvider.get());
  }

  public static AppModule_ProvideARouterFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideARouterFactory(module, contextProvider);
  }

  public static ARouter provideARouter(AppModule instance, Context context) {
    // Rejects a null router with Dagger's non-null check, which throws NullPointerException for a
    // non-nullable provider.
    return Preconditions.checkNotNullFromProvides(instance.provideARouter(context));
  }
}
