package com.platform.usercenter.components.provider;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken;

/**
 * The account component as the user center reaches it (through the router): the signed-in
 * account with this app's secondary token, that token alone, and the start after the user
 * accepted the terms.
 */
public interface IAccountProvider extends IProvider {

    /** The signed-in account with this app's secondary token, or null when signed out. */
    AccountAndSecondaryToken account();

    LiveData<String> getSecondaryToken();

    void initAfterCTA();
}
