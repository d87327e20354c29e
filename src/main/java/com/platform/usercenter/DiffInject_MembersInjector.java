/*
 * Dagger members injector that sets DiffInject's androidInjector field from a provider. The
 * component calls injectMembers, and the static injectAndroidInjector lets generated code assign
 * the field directly.
 */
package com.platform.usercenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DiffInject_MembersInjector implements MembersInjector<DiffInject> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public DiffInject_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
    }

    public static MembersInjector<DiffInject> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        return new DiffInject_MembersInjector(androidInjectorProvider);
    }

    @Override
    public void injectMembers(DiffInject instance) {
        // Asks the provider on each call, so each injection gets whatever the provider yields at
        // that moment.
        injectAndroidInjector(instance, androidInjectorProvider.get());
    }

    public static void injectAndroidInjector(DiffInject instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }
}
