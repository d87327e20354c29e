/*
 * Dagger factory that exposes the screen height in pixels. It reads it from the DisplayMetrics
 * supplied by metricProvider through AppModule.provideHeight.
 */
package com.platform.usercenter.core.di.module;

import android.util.DisplayMetrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideHeightFactory implements Factory<Integer> {
  private final AppModule module;

  private final Provider<DisplayMetrics> metricProvider;

  public AppModule_ProvideHeightFactory(AppModule module,
      Provider<DisplayMetrics> metricProvider) {
    this.module = module;
    this.metricProvider = metricProvider;
  }

  @Override
  public Integer get() {
    // heightPixels is an int, autoboxed to Integer for Factory<Integer>. The metrics are resolved
    // on every call.
    return provideHeight(module, metricProvider.get());
  }

  public static AppModule_ProvideHeightFactory create(AppModule module,
      Provider<DisplayMetrics> metricProvider) {
    return new AppModule_ProvideHeightFactory(module, metricProvider);
  }

  public static int provideHeight(AppModule instance, DisplayMetrics mMetric) {
    return instance.provideHeight(mMetric);
  }
}
