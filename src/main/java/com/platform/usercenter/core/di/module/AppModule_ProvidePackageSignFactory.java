/*
 * Dagger factory for the package signature digest. It combines a Context and a package-name string
 * from two providers and delegates to AppModule.providePackageSign, which calls
 * ApkInfoHelper.getSignatureDigest.
 */
package com.platform.usercenter.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePackageSignFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> pkgProvider;

  public AppModule_ProvidePackageSignFactory(AppModule module, Provider<Context> contextProvider,
      Provider<String> pkgProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pkgProvider = pkgProvider;
  }

  @Override
  public String get() {
    // Both providers are resolved on every get(), the context first and then the package name.
    // They are passed in the order providePackageSign declares them.
    return providePackageSign(module, contextProvider.get(), pkgProvider.get());
  }

  public static AppModule_ProvidePackageSignFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<String> pkgProvider) {
    return new AppModule_ProvidePackageSignFactory(module, contextProvider, pkgProvider);
  }

  public static String providePackageSign(AppModule instance, Context context,
      String packageName) {
    // If ApkInfoHelper returns null for the package, this check throws NullPointerException
    // instead of injecting a missing digest.
    return Preconditions.checkNotNullFromProvides(instance.providePackageSign(context, packageName));
  }
}
