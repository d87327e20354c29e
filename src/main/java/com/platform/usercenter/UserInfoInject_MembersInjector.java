/*
 * Dagger members injector that fills UserInfoInject's androidInjector field, which that class's
 * inject() and androidInjector() both use. injectMembers reads a value from the provider and
 * passes it to the static setter, which writes the package-visible field.
 */
package com.platform.usercenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UserInfoInject_MembersInjector implements MembersInjector<UserInfoInject> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public UserInfoInject_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
    }

    public static MembersInjector<UserInfoInject> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        return new UserInfoInject_MembersInjector(androidInjectorProvider);
    }

    @Override
    public void injectMembers(UserInfoInject instance) {
        injectAndroidInjector(instance, androidInjectorProvider.get());
    }

    /**
     * Public and static, so a component can assign the field without holding a MembersInjector
     * instance.
     */
    public static void injectAndroidInjector(UserInfoInject instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }
}
