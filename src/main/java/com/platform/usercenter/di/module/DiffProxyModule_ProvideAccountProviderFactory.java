/*
 * Wraps DiffProxyModule.provideAccountProvider as a Dagger Factory. Each get() calls the module
 * method again and checks the result for null.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiffProxyModule_ProvideAccountProviderFactory implements Factory<IAccountProvider> {
  private final DiffProxyModule module;

  public DiffProxyModule_ProvideAccountProviderFactory(DiffProxyModule module) {
    this.module = module;
  }

  @Override
  public IAccountProvider get() {
    return provideAccountProvider(module);
  }

  public static DiffProxyModule_ProvideAccountProviderFactory create(DiffProxyModule module) {
    return new DiffProxyModule_ProvideAccountProviderFactory(module);
  }

  /**
   * The module replaces a failed lookup with EmptyAccountProvider. So this null check trips only
   * when the component service itself returns null.
   */
  public static IAccountProvider provideAccountProvider(DiffProxyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountProvider());
  }
}
