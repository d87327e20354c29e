/*
 * Supplies a Boolean flag computed by ProxyModule.provideIsOrange from a BasicParams that is
 * fetched from its provider on each get() call. The flag therefore follows whatever params that
 * provider returns at the time of the call.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxyModule_ProvideIsOrangeFactory implements Factory<Boolean> {
    private final ProxyModule module;

    private final Provider<BasicParams> paramsProvider;

    public ProxyModule_ProvideIsOrangeFactory(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        this.module = module;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public Boolean get() {
        return provideIsOrange(module, paramsProvider.get());
    }

    public static ProxyModule_ProvideIsOrangeFactory create(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        return new ProxyModule_ProvideIsOrangeFactory(module, paramsProvider);
    }

    public static boolean provideIsOrange(ProxyModule instance, BasicParams params) {
        // Returns a primitive, so no null check is needed here, unlike the factories that wrap
        // object results.
        return instance.provideIsOrange(params);
    }
}
