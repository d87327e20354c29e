/*
 * Builds a JsDomainsWhiteWork from a Context and a ConfigApi, both pulled from their providers
 * each time get() runs, so each call yields a new instance. newInstance lets callers construct one
 * directly from dependencies they have already resolved.
 */
package com.platform.usercenter.core.work;

import android.content.Context;

import com.platform.usercenter.api.ConfigApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsDomainsWhiteWork_Factory implements Factory<JsDomainsWhiteWork> {
    private final Provider<Context> contextProvider;

    private final Provider<ConfigApi> apiProvider;

    public JsDomainsWhiteWork_Factory(
            Provider<Context> contextProvider, Provider<ConfigApi> apiProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public JsDomainsWhiteWork get() {
        // Both providers are resolved before the constructor runs, so a failure in either stops
        // creation before any instance exists.
        return newInstance(contextProvider.get(), apiProvider.get());
    }

    public static JsDomainsWhiteWork_Factory create(
            Provider<Context> contextProvider, Provider<ConfigApi> apiProvider) {
        return new JsDomainsWhiteWork_Factory(contextProvider, apiProvider);
    }

    public static JsDomainsWhiteWork newInstance(Context context, ConfigApi api) {
        return new JsDomainsWhiteWork(context, api);
    }
}
