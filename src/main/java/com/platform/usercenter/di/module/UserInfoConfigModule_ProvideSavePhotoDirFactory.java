/*
 * Supplies the photo Uri: get() resolves a Context and calls
 * UserInfoConfigModule.provideSavePhotoDir, rejecting null.
 */
package com.platform.usercenter.di.module;

import android.content.Context;
import android.net.Uri;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserInfoConfigModule_ProvideSavePhotoDirFactory implements Factory<Uri> {
  private final UserInfoConfigModule module;

  private final Provider<Context> contextProvider;

  public UserInfoConfigModule_ProvideSavePhotoDirFactory(UserInfoConfigModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Uri get() {
    // Each call reruns the module method, which checks for the images folder, creating it if
    // absent, before building the Uri.
    return provideSavePhotoDir(module, contextProvider.get());
  }

  public static UserInfoConfigModule_ProvideSavePhotoDirFactory create(UserInfoConfigModule module,
      Provider<Context> contextProvider) {
    return new UserInfoConfigModule_ProvideSavePhotoDirFactory(module, contextProvider);
  }

  public static Uri provideSavePhotoDir(UserInfoConfigModule instance, Context context) {
    // A null Uri from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSavePhotoDir(context));
  }
}
