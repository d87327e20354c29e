/*
 * Registers an ARouter provider that answers the common account interface by delegating to this
 * process's shared helper; init does nothing.
 */
package com.lanmenix.iot.account

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

class RouterAccountManager : IProvider, com.lanmenix.iot.common.account.IAccountHelper {
    override fun init(context: Context) {
    }

    override fun isLoggedIn(): Boolean {
        return mAccountHelper.isLoggedIn()
    }

    override fun getAccountInfo(): com.lanmenix.iot.common.account.AccountInfo? {
        // Returns null when there is no account info or when toCommonInfo has not been called on
        // it.
        return mAccountHelper.accountInfo?.commonInfo
    }
}
