/*
 * Supplies the IUpwardProvider binding. Every get() call goes through the static
 * provideUpwardProvider, which asks ProxyModule for a result each time and keeps none itself.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.components.provider.IUpwardProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProxyModule_ProvideUpwardProviderFactory
        implements Factory<IUpwardProvider> {
    private final ProxyModule module;

    public ProxyModule_ProvideUpwardProviderFactory(ProxyModule module) {
        this.module = module;
    }

    @Override
    public IUpwardProvider get() {
        return provideUpwardProvider(module);
    }

    public static ProxyModule_ProvideUpwardProviderFactory create(ProxyModule module) {
        return new ProxyModule_ProvideUpwardProviderFactory(module);
    }

    public static IUpwardProvider provideUpwardProvider(ProxyModule instance) {
        // A null from the module raises an exception here, so injected IUpwardProvider values
        // never hold null.
        return Preconditions.checkNotNullFromProvides(instance.provideUpwardProvider());
    }
}
