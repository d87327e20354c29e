package com.dormefen.usercenter.account.userinfo.api;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.platform.usercenter.basic.core.mvvm.Resource;

/**
 * The user-info module as other account parts reach it through ARouter ("/user_info/user_info/provider").
 */
public interface IUserInfoProvider extends IProvider {

    /** The signed-in user's profile as JSON. */
    LiveData<Resource<String>> getUserProfile();

    /** Drops what the user-info module keeps in preferences for the account that logged out. */
    void clearLogoutSPCache();
}
