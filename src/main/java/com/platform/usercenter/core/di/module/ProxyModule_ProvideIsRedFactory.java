/*
 * Supplies a Boolean flag from ProxyModule.provideIsRed, passing it a BasicParams taken from the
 * provider on every get() call. No value is cached, so repeated injections evaluate the module
 * method again.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxyModule_ProvideIsRedFactory implements Factory<Boolean> {
    private final ProxyModule module;

    private final Provider<BasicParams> paramsProvider;

    public ProxyModule_ProvideIsRedFactory(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        this.module = module;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public Boolean get() {
        return provideIsRed(module, paramsProvider.get());
    }

    public static ProxyModule_ProvideIsRedFactory create(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        return new ProxyModule_ProvideIsRedFactory(module, paramsProvider);
    }

    public static boolean provideIsRed(ProxyModule instance, BasicParams params) {
        // The boolean is boxed by get(), which is how this value satisfies the Factory<Boolean>
        // type.
        return instance.provideIsRed(params);
    }
}
