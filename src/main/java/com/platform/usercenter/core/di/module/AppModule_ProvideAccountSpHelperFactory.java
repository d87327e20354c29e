/*
 * Dagger factory for AccountSpHelper. It resolves a Context from its provider on every get() and
 * delegates to AppModule.provideAccountSpHelper, which returns AccountSpHelper.getInstance for
 * that context.
 */
package com.platform.usercenter.core.di.module;

import android.content.Context;

import com.platform.usercenter.core.manager.AccountSpHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAccountSpHelperFactory implements Factory<AccountSpHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAccountSpHelperFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountSpHelper get() {
    // The context is fetched at get() time, not at construction, so the helper is built only when
    // it is first requested.
    return provideAccountSpHelper(module, contextProvider.get());
  }

  public static AppModule_ProvideAccountSpHelperFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideAccountSpHelperFactory(module, contextProvider);
  }

  public static AccountSpHelper provideAccountSpHelper(AppModule instance, Context context) {
    // A null helper fails here with NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountSpHelper(context));
  }
}
