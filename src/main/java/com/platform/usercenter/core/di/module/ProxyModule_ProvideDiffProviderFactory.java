/*
 * Supplies the IDiffProvider binding by delegating each get() call to
 * ProxyModule.provideDiffProvider, with no inputs and no caching in this factory.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.ac.diff.api.IDiffProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProxyModule_ProvideDiffProviderFactory implements Factory<IDiffProvider> {
    private final ProxyModule module;

    public ProxyModule_ProvideDiffProviderFactory(ProxyModule module) {
        this.module = module;
    }

    @Override
    public IDiffProvider get() {
        return provideDiffProvider(module);
    }

    public static ProxyModule_ProvideDiffProviderFactory create(ProxyModule module) {
        return new ProxyModule_ProvideDiffProviderFactory(module);
    }

    public static IDiffProvider provideDiffProvider(ProxyModule instance) {
        // Rejects a null module result with an exception, so consumers never receive a null
        // IDiffProvider.
        return Preconditions.checkNotNullFromProvides(instance.provideDiffProvider());
    }
}
