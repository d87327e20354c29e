/*
 * Dagger factory that exposes the screen width in pixels. It takes it from the DisplayMetrics
 * supplied by metricProvider through AppModule.provideWidth.
 */
package com.platform.usercenter.core.di.module;

import android.util.DisplayMetrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideWidthFactory implements Factory<Integer> {
  private final AppModule module;

  private final Provider<DisplayMetrics> metricProvider;

  public AppModule_ProvideWidthFactory(AppModule module, Provider<DisplayMetrics> metricProvider) {
    this.module = module;
    this.metricProvider = metricProvider;
  }

  @Override
  public Integer get() {
    // widthPixels is autoboxed to Integer for Factory<Integer>. The metrics provider is resolved
    // on each call.
    return provideWidth(module, metricProvider.get());
  }

  public static AppModule_ProvideWidthFactory create(AppModule module,
      Provider<DisplayMetrics> metricProvider) {
    return new AppModule_ProvideWidthFactory(module, metricProvider);
  }

  public static int provideWidth(AppModule instance, DisplayMetrics mMetric) {
    return instance.provideWidth(mMetric);
  }
}
