/*
 * Supplies a width integer from DisplayMetrics: get resolves the metrics from metricProvider, then
 * passes them to AppModule.provideWidth through the static helper, calling the module once per
 * get.
 */
package com.platform.usercenter.verify.di.module;

import android.util.DisplayMetrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideWidthFactory implements Factory<Integer> {
  private final AppModule module;

  /**
   * Resolved only when get runs, so each width request reads whatever metrics the provider hands
   * out at that moment.
   */
  private final Provider<DisplayMetrics> metricProvider;

  public AppModule_ProvideWidthFactory(
      AppModule module, Provider<DisplayMetrics> metricProvider) {
    this.module = module;
    this.metricProvider = metricProvider;
  }

  @Override
  public Integer get() {
    return provideWidth(module, metricProvider.get());
  }

  public static AppModule_ProvideWidthFactory create(AppModule module,
      Provider<DisplayMetrics> metricProvider) {
    return new AppModule_ProvideWidthFactory(module, metricProvider);
  }

  /**
   * The int result needs no null check and is boxed to Integer by get.
   */
  public static int provideWidth(AppModule instance, DisplayMetrics metric) {
    return instance.provideWidth(metric);
  }
}
