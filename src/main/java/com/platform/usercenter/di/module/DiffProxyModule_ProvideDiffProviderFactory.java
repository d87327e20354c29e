/*
 * Wraps DiffProxyModule.provideDiffProvider as a Dagger Factory. Each get() repeats the
 * component-service lookup and rejects a null result.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ac.diff.api.IDiffProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiffProxyModule_ProvideDiffProviderFactory implements Factory<IDiffProvider> {
  private final DiffProxyModule module;

  public DiffProxyModule_ProvideDiffProviderFactory(DiffProxyModule module) {
    this.module = module;
  }

  @Override
  public IDiffProvider get() {
    return provideDiffProvider(module);
  }

  public static DiffProxyModule_ProvideDiffProviderFactory create(DiffProxyModule module) {
    return new DiffProxyModule_ProvideDiffProviderFactory(module);
  }

  /**
   * A lookup that throws reaches callers as the module's RuntimeException.
   */
  public static IDiffProvider provideDiffProvider(DiffProxyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDiffProvider());
  }
}
