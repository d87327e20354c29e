/*
 * Supplies a Boolean flag from ProxyModule.providerIsPad, which takes no arguments, and each get()
 * call queries the module again.
 */
package com.platform.usercenter.core.di.module;

import dagger.internal.Factory;

/**
 * 是否是pad
 */

public final class ProxyModule_ProviderIsPadFactory implements Factory<Boolean> {
    private final ProxyModule module;

    public ProxyModule_ProviderIsPadFactory(ProxyModule module) {
        this.module = module;
    }

    @Override
    public Boolean get() {
        return providerIsPad(module);
    }

    public static ProxyModule_ProviderIsPadFactory create(ProxyModule module) {
        return new ProxyModule_ProviderIsPadFactory(module);
    }

    public static boolean providerIsPad(ProxyModule instance) {
        // Returned as a primitive and boxed by get(), so the result is never null.
        return instance.providerIsPad();
    }
}
