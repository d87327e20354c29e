/*
 * Supplies the ITrafficProvider binding by delegating each get() call to
 * ProxyModule.provideTrafficProvider. The factory holds only the module and keeps no instance
 * between calls.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.account.third.api.ITrafficProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProxyModule_ProvideTrafficProviderFactory
        implements Factory<ITrafficProvider> {
    private final ProxyModule module;

    public ProxyModule_ProvideTrafficProviderFactory(ProxyModule module) {
        this.module = module;
    }

    @Override
    public ITrafficProvider get() {
        return provideTrafficProvider(module);
    }

    public static ProxyModule_ProvideTrafficProviderFactory create(ProxyModule module) {
        return new ProxyModule_ProvideTrafficProviderFactory(module);
    }

    public static ITrafficProvider provideTrafficProvider(ProxyModule instance) {
        // Throws if the module returns null, so a missing provider fails here rather than later at
        // its first use.
        return Preconditions.checkNotNullFromProvides(instance.provideTrafficProvider());
    }
}
