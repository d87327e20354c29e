/*
 * Dagger factory for IAccountProvider. It has no dependencies and delegates each get() to
 * ProxyModule.provideAccountProvider.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProxyModule_ProvideAccountProviderFactory implements Factory<IAccountProvider> {
  private final ProxyModule module;

  public ProxyModule_ProvideAccountProviderFactory(ProxyModule module) {
    this.module = module;
  }

  @Override
  public IAccountProvider get() {
    return provideAccountProvider(module);
  }

  public static ProxyModule_ProvideAccountProviderFactory create(ProxyModule module) {
    return new ProxyModule_ProvideAccountProviderFactory(module);
  }

  public static IAccountProvider provideAccountProvider(ProxyModule instance) {
    // The module substitutes EmptyAccountProvider when the lookup throws, so this check fails only
    // when the component service returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountProvider());
  }
}
