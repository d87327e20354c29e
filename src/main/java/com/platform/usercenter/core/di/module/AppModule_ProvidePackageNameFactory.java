/*
 * Dagger factory for the app's package name. It takes a Context from its provider on each get()
 * and delegates to AppModule.providePackageName.
 */
package com.platform.usercenter.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePackageNameFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePackageNameFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The provider runs on every get(), and the name comes from Context.getPackageName of that
    // context.
    return providePackageName(module, contextProvider.get());
  }

  public static AppModule_ProvidePackageNameFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePackageNameFactory(module, contextProvider);
  }

  public static String providePackageName(AppModule instance, Context context) {
    // A null name is rejected by Dagger's non-null check, which throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePackageName(context));
  }
}
