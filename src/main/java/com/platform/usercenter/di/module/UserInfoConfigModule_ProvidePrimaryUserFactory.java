/*
 * Supplies the primary-user flag: get() resolves a Context and returns
 * UserInfoConfigModule.providePrimaryUser's answer as a Boolean.
 */
package com.platform.usercenter.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoConfigModule_ProvidePrimaryUserFactory implements Factory<Boolean> {
  private final UserInfoConfigModule module;

  private final Provider<Context> contextProvider;

  public UserInfoConfigModule_ProvidePrimaryUserFactory(UserInfoConfigModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // The primitive result is autoboxed to fit Factory<Boolean>, and it is worked out again on
    // each call.
    return providePrimaryUser(module, contextProvider.get());
  }

  public static UserInfoConfigModule_ProvidePrimaryUserFactory create(UserInfoConfigModule module,
      Provider<Context> contextProvider) {
    return new UserInfoConfigModule_ProvidePrimaryUserFactory(module, contextProvider);
  }

  public static boolean providePrimaryUser(UserInfoConfigModule instance, Context context) {
    // No null check is needed here, unlike the other factories, because a primitive boolean cannot
    // be null.
    return instance.providePrimaryUser(context);
  }
}
