/*
 * Adapts UserInfoProxyModule.provideAccountService to a Dagger Factory; each get() calls the
 * module again, with no caching here. The module already turns lookup exceptions into an
 * EmptyAccountProvider, but a null provider would still be rejected by checkNotNullFromProvides.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.components.provider.IAccountProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoProxyModule_ProvideAccountServiceFactory implements Factory<IAccountProvider> {
    private final UserInfoProxyModule module;

    public UserInfoProxyModule_ProvideAccountServiceFactory(UserInfoProxyModule module) {
        this.module = module;
    }

    @Override
    public IAccountProvider get() {
        return provideAccountService(module);
    }

    public static UserInfoProxyModule_ProvideAccountServiceFactory create(UserInfoProxyModule module) {
        return new UserInfoProxyModule_ProvideAccountServiceFactory(module);
    }

    public static IAccountProvider provideAccountService(UserInfoProxyModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideAccountService());
    }
}
