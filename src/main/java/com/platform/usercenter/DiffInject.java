/*
 * Singleton that holds a Dagger DiffComponent built on AccountInject's client component, and
 * serves as an Android injector. init() must run before getInstance(), which throws until the flag
 * is set. init() builds the component and injects the singleton, which fills androidInjector.
 */
package com.platform.usercenter;

import com.platform.usercenter.di.DaggerDiffComponent;
import com.platform.usercenter.di.DiffComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

/**
 * 差异注入
 */
public class DiffInject implements HasAndroidInjector {
    private static DiffComponent diffComponent;
    @Inject
    DispatchingAndroidInjector<Object> androidInjector;
    private static boolean mHasInit = false;

    private DiffInject() {
    }

    /**
     * 単例
     */
    private static class SingletonHolder {
        public static DiffInject instant = new DiffInject();
    }

    public static DiffInject getInstance() {
        if (!mHasInit) {
            throw new RuntimeException("DiffInject::Init::Invoke init() first!");
        }
        return SingletonHolder.instant;
    }

    /**
     * 初始化方法
     */
    public static void init() {
        if (!mHasInit) {
            mHasInit = true;
        }
        // Runs on every init() call, so a second call rebuilds the component and re-injects the
        // singleton.
        diffComponent = DaggerDiffComponent.
                builder()
                .htClientComponent(AccountInject.getInstance().getClientComponent())
                .build();
        // getInstance() cannot throw here, because the flag was set just above.
        diffComponent.injectComponent(getInstance());
    }

    public DiffComponent getDiffComponent() {
        if (diffComponent == null) {
            init();
        }
        return diffComponent;
    }


    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public void inject(Object object) {
        androidInjector.inject(object);
    }
}
