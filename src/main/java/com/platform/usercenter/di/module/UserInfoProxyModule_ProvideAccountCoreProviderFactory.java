/*
 * Wraps UserInfoProxyModule.provideAccountCoreProvider as a Dagger Factory: get() delegates to the
 * static helper, which calls the module method on every request and rejects a null result through
 * Preconditions.checkNotNullFromProvides. A failed lookup surfaces from get() as the module's
 * RuntimeException.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoProxyModule_ProvideAccountCoreProviderFactory implements Factory<IAccountCoreProvider> {
    private final UserInfoProxyModule module;

    public UserInfoProxyModule_ProvideAccountCoreProviderFactory(UserInfoProxyModule module) {
        this.module = module;
    }

    @Override
    public IAccountCoreProvider get() {
        return provideAccountCoreProvider(module);
    }

    public static UserInfoProxyModule_ProvideAccountCoreProviderFactory create(UserInfoProxyModule module) {
        return new UserInfoProxyModule_ProvideAccountCoreProviderFactory(module);
    }

    public static IAccountCoreProvider provideAccountCoreProvider(UserInfoProxyModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideAccountCoreProvider());
    }
}
