/*
 * Wraps DiffProxyModule.provideAccountCoreProvider as a Dagger Factory. Each get() calls the
 * module method again and rejects a null result. Caching for @DiffScope is not done in this class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiffProxyModule_ProvideAccountCoreProviderFactory implements Factory<IAccountCoreProvider> {
  private final DiffProxyModule module;

  public DiffProxyModule_ProvideAccountCoreProviderFactory(DiffProxyModule module) {
    this.module = module;
  }

  @Override
  public IAccountCoreProvider get() {
    return provideAccountCoreProvider(module);
  }

  public static DiffProxyModule_ProvideAccountCoreProviderFactory create(DiffProxyModule module) {
    return new DiffProxyModule_ProvideAccountCoreProviderFactory(module);
  }

  /**
   * A failed lookup reaches callers here as the module's RuntimeException; a null result becomes a
   * NullPointerException instead.
   */
  public static IAccountCoreProvider provideAccountCoreProvider(DiffProxyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountCoreProvider());
  }
}
