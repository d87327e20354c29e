/*
 * Supplies ProtocolHelper as a Dagger Factory: get calls the static provideProtocolHelper, which
 * asks HelperModule for an instance on each call and refuses null.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideProtocolHelperFactory implements Factory<ProtocolHelper> {
  private final HelperModule module;

  public HelperModule_ProvideProtocolHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ProtocolHelper get() {
    return provideProtocolHelper(module);
  }

  /**
   * Static creator used when wiring the graph, so callers need not use the constructor.
   */
  public static HelperModule_ProvideProtocolHelperFactory create(HelperModule module) {
    return new HelperModule_ProvideProtocolHelperFactory(module);
  }

  public static ProtocolHelper provideProtocolHelper(HelperModule instance) {
    // A null from HelperModule raises NullPointerException with this message rather than passing
    // an absent helper to dependents.
    return Preconditions.checkNotNull(instance.provideProtocolHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
