/*
 * Supplies a height integer built from DisplayMetrics: get first resolves metrics from
 * metricProvider, then hands them to AppModule.provideHeight through the static helper. The module
 * is called again on each get.
 */
package com.platform.usercenter.verify.di.module;

import android.util.DisplayMetrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideHeightFactory implements Factory<Integer> {
  private final AppModule module;

  /**
   * Source of the metrics, read lazily inside get rather than at construction, so building this
   * factory does not resolve DisplayMetrics.
   */
  private final Provider<DisplayMetrics> metricProvider;

  public AppModule_ProvideHeightFactory(
      AppModule module, Provider<DisplayMetrics> metricProvider) {
    this.module = module;
    this.metricProvider = metricProvider;
  }

  @Override
  public Integer get() {
    return provideHeight(module, metricProvider.get());
  }

  public static AppModule_ProvideHeightFactory create(AppModule module,
      Provider<DisplayMetrics> metricProvider) {
    return new AppModule_ProvideHeightFactory(module, metricProvider);
  }

  /**
   * No null check is needed because the module returns a primitive int.
   */
  public static int provideHeight(AppModule instance, DisplayMetrics metric) {
    return instance.provideHeight(metric);
  }
}
