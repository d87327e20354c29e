/*
 * Injects a GetCaptchaExecutor by storing the given ViewModelProvider.Factory provider in its
 * mFactoryProvider field without resolving it. The executor calls get() on it later, once per
 * executeDate call, so no factory is created during injection. create() builds the injector, and
 * injectMFactoryProvider sets the field directly.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetCaptchaExecutor_MembersInjector implements MembersInjector<GetCaptchaExecutor> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public GetCaptchaExecutor_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<GetCaptchaExecutor> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new GetCaptchaExecutor_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(GetCaptchaExecutor instance) {
    // Only the provider object is stored, so a failing factory binding does not surface until the
    // executor uses it.
    injectMFactoryProvider(instance, mFactoryProvider);
  }

  public static void injectMFactoryProvider(GetCaptchaExecutor instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }
}
