/*
 * Declares Dagger Android injectors for the container activity and for the token refresh and
 * frozen-token fragments. Each @ContributesAndroidInjector method stands for a subcomponent whose
 * factory goes into the injector map, keyed by the returned class. The DiffModule_* modules in
 * this package spell out that pattern, one class per method.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.freezetoken.FrozenTokenFragment;
import com.platform.usercenter.ui.open.UserCenterContainerActivity;
import com.platform.usercenter.ui.refreshtoken.RefreshTokenDispatchFragment;
import com.platform.usercenter.ui.refreshtoken.RefreshTokenOneKeyFragment;
import com.platform.usercenter.ui.refreshtoken.RefreshTokenPwdLoginFragment;
import com.platform.usercenter.ui.refreshtoken.RefreshTokenVerifyLoginFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class DiffModule {

    /**
     * The method is abstract and never called. Its return type chooses the class that gets an
     * injector, here matching DiffModule_ContributesUserCenterContainerActivity.
     */
    @ContributesAndroidInjector
    abstract UserCenterContainerActivity contributesUserCenterContainerActivity();

    @ContributesAndroidInjector
    abstract RefreshTokenDispatchFragment contributesRefreshTokenDispatchFragment();

    @ContributesAndroidInjector
    abstract RefreshTokenVerifyLoginFragment refreshTokenVerifyLoginFragmentInject();

    @ContributesAndroidInjector
    abstract RefreshTokenPwdLoginFragment refreshTokenPwdLoginFragmentInject();

    @ContributesAndroidInjector
    abstract RefreshTokenOneKeyFragment refreshTokenOneKeyFragmentInject();

    @ContributesAndroidInjector
    abstract FrozenTokenFragment frozenTokenFragmentInject();
}
