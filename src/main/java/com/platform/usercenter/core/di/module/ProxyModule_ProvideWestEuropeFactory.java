/*
 * Supplies a Boolean flag from ProxyModule.provideWestEurope, evaluated with a BasicParams that
 * the provider yields anew on each get() call. This factory stores only the two collaborators
 * passed to create.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxyModule_ProvideWestEuropeFactory implements Factory<Boolean> {
    private final ProxyModule module;

    private final Provider<BasicParams> paramsProvider;

    public ProxyModule_ProvideWestEuropeFactory(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        this.module = module;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public Boolean get() {
        return provideWestEurope(module, paramsProvider.get());
    }

    public static ProxyModule_ProvideWestEuropeFactory create(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        return new ProxyModule_ProvideWestEuropeFactory(module, paramsProvider);
    }

    public static boolean provideWestEurope(ProxyModule instance, BasicParams params) {
        // The primitive result is boxed by get(), so injected Boolean values are never null.
        return instance.provideWestEurope(params);
    }
}
