/*
 * Holds the process-wide DispatchingAndroidInjector, which Dagger assigns through
 * AccountUiInject_MembersInjector, and hands Android components to it for injection. The field is
 * null until that members injection runs, so inject and androidInjector must not be used before
 * it.
 */
package com.platform.usercenter.core.di.component;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

public class AccountUiInject implements HasAndroidInjector {

    private static AccountUiInject INSTANCE;

    public static synchronized AccountUiInject getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountUiInject();
        }
        return INSTANCE;
    }

    private AccountUiInject() {
    }

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    /**
     * 其实inject所有fragment，activity etc, 必须这样传入当时实例化的对象this
     */
    public void inject(Object activityInstance) {
        androidInjector.inject(activityInstance);
    }
}
