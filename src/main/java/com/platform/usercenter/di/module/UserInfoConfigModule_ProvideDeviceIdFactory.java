/*
 * Supplies the client-ID string: get() resolves a Context and runs
 * UserInfoConfigModule.provideDeviceId through the static helper, which throws on null.
 */
package com.platform.usercenter.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserInfoConfigModule_ProvideDeviceIdFactory implements Factory<String> {
  private final UserInfoConfigModule module;

  private final Provider<Context> contextProvider;

  public UserInfoConfigModule_ProvideDeviceIdFactory(UserInfoConfigModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context is fetched on each call and the module method reruns, so no ID is held by this
    // factory.
    return provideDeviceId(module, contextProvider.get());
  }

  public static UserInfoConfigModule_ProvideDeviceIdFactory create(UserInfoConfigModule module,
      Provider<Context> contextProvider) {
    return new UserInfoConfigModule_ProvideDeviceIdFactory(module, contextProvider);
  }

  public static String provideDeviceId(UserInfoConfigModule instance, Context context) {
    // The module already maps a null ID to an empty string, so this check does not fire for a
    // missing ID.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceId(context));
  }
}
