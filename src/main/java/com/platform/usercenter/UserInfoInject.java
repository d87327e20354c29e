/*
 * Lazily created singleton. On the first getInstance() it registers the JavaScript API executors
 * and builds the UserInfoComponent from AccountInject's client component. It also acts as an
 * Android injector: its inject calls go to androidInjector, a field that only
 * UserInfoInject_MembersInjector assigns.
 */
package com.platform.usercenter;

import com.dormefen.usercenter.account.userinfo.login.UserCenter_base_info.GeneratedRegister;
import com.platform.usercenter.di.component.DaggerUserInfoComponent;
import com.platform.usercenter.di.component.UserInfoComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

public class UserInfoInject implements HasAndroidInjector {
    /**
     * 単例
     */
    private static UserInfoInject INSTANCE;

    /**
     * Synchronized so that concurrent first calls create one instance, and so register the
     * JavaScript APIs only once.
     */
    public static synchronized UserInfoInject getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserInfoInject();
        }
        return INSTANCE;
    }

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    private UserInfoInject() {
        // 注册JsApi执行器
        GeneratedRegister.register();
        mUserInfoComponent =
                DaggerUserInfoComponent
                        .factory()
                        .create(AccountInject.getInstance().getClientComponent());
    }

    private final UserInfoComponent mUserInfoComponent;

    public UserInfoComponent getUserInfoComponent() {
        return mUserInfoComponent;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public void inject(Object object) {
        androidInjector.inject(object);
    }
}
