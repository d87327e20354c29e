/*
 * Supplies a Boolean flag from ProxyModule.provideIsFeedback, which takes no parameters, and each
 * get() call asks the module again.
 */
package com.platform.usercenter.core.di.module;

import dagger.internal.Factory;

public final class ProxyModule_ProvideIsFeedbackFactory implements Factory<Boolean> {
    private final ProxyModule module;

    public ProxyModule_ProvideIsFeedbackFactory(ProxyModule module) {
        this.module = module;
    }

    @Override
    public Boolean get() {
        // Autoboxes the module's primitive boolean, so the Boolean returned is never null.
        return provideIsFeedback(module);
    }

    public static ProxyModule_ProvideIsFeedbackFactory create(ProxyModule module) {
        return new ProxyModule_ProvideIsFeedbackFactory(module);
    }

    public static boolean provideIsFeedback(ProxyModule instance) {
        return instance.provideIsFeedback();
    }
}
