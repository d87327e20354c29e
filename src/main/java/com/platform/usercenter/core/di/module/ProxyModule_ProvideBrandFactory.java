/*
 * Supplies the brand string by passing a BasicParams, fetched fresh from its provider, into
 * ProxyModule.provideBrand on each get() call. Nothing is cached here, so every call asks both the
 * params provider and the module again.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProxyModule_ProvideBrandFactory implements Factory<String> {
    private final ProxyModule module;

    private final Provider<BasicParams> paramsProvider;

    public ProxyModule_ProvideBrandFactory(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        this.module = module;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public String get() {
        return provideBrand(module, paramsProvider.get());
    }

    public static ProxyModule_ProvideBrandFactory create(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        return new ProxyModule_ProvideBrandFactory(module, paramsProvider);
    }

    public static String provideBrand(ProxyModule instance, BasicParams params) {
        // A null result from the module throws here instead of reaching the injection site.
        return Preconditions.checkNotNullFromProvides(instance.provideBrand(params));
    }
}
