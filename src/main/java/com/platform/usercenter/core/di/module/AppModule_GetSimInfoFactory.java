/*
 * Dagger factory that builds the active SIM subscription list. On each get() it asks the context
 * provider for a Context and delegates to AppModule.getSimInfo.
 */
package com.platform.usercenter.core.di.module;

import android.content.Context;
import android.telephony.SubscriptionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AppModule_GetSimInfoFactory implements Factory<List<SubscriptionInfo>> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_GetSimInfoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public List<SubscriptionInfo> get() {
    return getSimInfo(module, contextProvider.get());
  }

  public static AppModule_GetSimInfoFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_GetSimInfoFactory(module, contextProvider);
  }

  public static List<SubscriptionInfo> getSimInfo(AppModule instance, Context context) {
    // checkNotNullFromProvides throws if the module returns null. getSimInfo maps a null list, a
    // missing permission and thrown errors to an empty list, so the check passes on those paths.
    return Preconditions.checkNotNullFromProvides(instance.getSimInfo(context));
  }
}
