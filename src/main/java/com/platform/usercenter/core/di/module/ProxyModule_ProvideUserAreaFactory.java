/*
 * Supplies the user-area string by passing a BasicParams, fetched from its provider on each get()
 * call, to ProxyModule.provideUserArea. The static provideUserArea does the same work for callers
 * that already hold the module and params.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProxyModule_ProvideUserAreaFactory implements Factory<String> {
    private final ProxyModule module;

    private final Provider<BasicParams> paramsProvider;

    public ProxyModule_ProvideUserAreaFactory(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        this.module = module;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public String get() {
        return provideUserArea(module, paramsProvider.get());
    }

    public static ProxyModule_ProvideUserAreaFactory create(
            ProxyModule module, Provider<BasicParams> paramsProvider) {
        return new ProxyModule_ProvideUserAreaFactory(module, paramsProvider);
    }

    public static String provideUserArea(ProxyModule instance, BasicParams params) {
        // Unlike the Boolean factories, a String result can be null, so it is checked here and a
        // null throws.
        return Preconditions.checkNotNullFromProvides(instance.provideUserArea(params));
    }
}
