/*
 * Supplies DisplayMetrics as a Dagger Factory: get routes through the static
 * provideDisplayMetrics, which asks AppModule for the value again on each call.
 */
package com.platform.usercenter.verify.di.module;

import android.util.DisplayMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDisplayMetricsFactory implements Factory<DisplayMetrics> {
  private final AppModule module;

  public AppModule_ProvideDisplayMetricsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DisplayMetrics get() {
    return provideDisplayMetrics(module);
  }

  public static AppModule_ProvideDisplayMetricsFactory create(AppModule module) {
    return new AppModule_ProvideDisplayMetricsFactory(module);
  }

  /**
   * Static so that a component can call the module directly without building this factory object.
   */
  public static DisplayMetrics provideDisplayMetrics(AppModule instance) {
    // A null from the module throws NullPointerException with this message instead of being
    // injected into dependents.
    return Preconditions.checkNotNull(instance.provideDisplayMetrics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
