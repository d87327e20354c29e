/*
 * Dagger factory for ProtocolHelper. It has no dependencies and delegates each get() to
 * HelpModule.provideProtocolHelper.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelpModule_ProvideProtocolHelperFactory implements Factory<ProtocolHelper> {
  private final HelpModule module;

  public HelpModule_ProvideProtocolHelperFactory(HelpModule module) {
    this.module = module;
  }

  @Override
  public ProtocolHelper get() {
    return provideProtocolHelper(module);
  }

  public static HelpModule_ProvideProtocolHelperFactory create(HelpModule module) {
    return new HelpModule_ProvideProtocolHelperFactory(module);
  }

  public static ProtocolHelper provideProtocolHelper(HelpModule instance) {
    // A null helper from the module is rejected with NullPointerException by Dagger's non-null
    // check.
    return Preconditions.checkNotNullFromProvides(instance.provideProtocolHelper());
  }
}
