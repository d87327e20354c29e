/*
 * Builds a RegisterConfigurationsWork from a Context and a ConfigApi resolved from their providers
 * on each get() call, so every call yields a new instance. create wires the factory to its
 * providers, and newInstance constructs directly. newInstance can reach the package-private
 * injected constructor because this factory shares its package.
 */
package com.platform.usercenter.core.work;

import android.content.Context;

import com.platform.usercenter.api.ConfigApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterConfigurationsWork_Factory
        implements Factory<RegisterConfigurationsWork> {
    private final Provider<Context> contextProvider;

    private final Provider<ConfigApi> apiProvider;

    public RegisterConfigurationsWork_Factory(
            Provider<Context> contextProvider, Provider<ConfigApi> apiProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public RegisterConfigurationsWork get() {
        return newInstance(contextProvider.get(), apiProvider.get());
    }

    public static RegisterConfigurationsWork_Factory create(
            Provider<Context> contextProvider, Provider<ConfigApi> apiProvider) {
        return new RegisterConfigurationsWork_Factory(contextProvider, apiProvider);
    }

    public static RegisterConfigurationsWork newInstance(Context context, ConfigApi api) {
        return new RegisterConfigurationsWork(context, api);
    }
}
