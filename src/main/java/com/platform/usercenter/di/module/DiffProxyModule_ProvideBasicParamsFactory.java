/*
 * Adapts DiffProxyModule.provideBasicParams to a Dagger Factory. get() first resolves
 * IDiffProvider through the injected provider, then passes it to the module, whose result must not
 * be null.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DiffProxyModule_ProvideBasicParamsFactory implements Factory<BasicParams> {
  private final DiffProxyModule module;

  /**
   * This is queried on every get() for the argument of provideBasicParams. Whether repeated calls
   * share one IDiffProvider depends on the provider passed in.
   */
  private final Provider<IDiffProvider> providerProvider;

  public DiffProxyModule_ProvideBasicParamsFactory(DiffProxyModule module,
      Provider<IDiffProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public BasicParams get() {
    // The diff provider is resolved before the module method runs. A failed IDiffProvider lookup
    // therefore stops here, before getBasicParams is reached.
    return provideBasicParams(module, providerProvider.get());
  }

  public static DiffProxyModule_ProvideBasicParamsFactory create(DiffProxyModule module,
      Provider<IDiffProvider> providerProvider) {
    return new DiffProxyModule_ProvideBasicParamsFactory(module, providerProvider);
  }

  public static BasicParams provideBasicParams(DiffProxyModule instance, IDiffProvider provider) {
    return Preconditions.checkNotNullFromProvides(instance.provideBasicParams(provider));
  }
}
