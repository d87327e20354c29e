/*
 * Exposes UserInfoProxyModule.provideDiffProvider as a Dagger Factory: get() forwards to the
 * static helper, which invokes the module and throws if it returns null. When the lookup fails,
 * get() propagates the module's RuntimeException instead of returning a fallback.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ac.diff.api.IDiffProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoProxyModule_ProvideDiffProviderFactory implements Factory<IDiffProvider> {
    private final UserInfoProxyModule module;

    public UserInfoProxyModule_ProvideDiffProviderFactory(UserInfoProxyModule module) {
        this.module = module;
    }

    @Override
    public IDiffProvider get() {
        return provideDiffProvider(module);
    }

    public static UserInfoProxyModule_ProvideDiffProviderFactory create(UserInfoProxyModule module) {
        return new UserInfoProxyModule_ProvideDiffProviderFactory(module);
    }

    public static IDiffProvider provideDiffProvider(UserInfoProxyModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideDiffProvider());
    }
}
