/*
 * Each call looks up the account helper registered at the ARouter path "/link_account/manager" and
 * forwards the login-state or account-info query to it.
 */
package com.lanmenix.iot.common.account

import com.alibaba.android.arouter.launcher.ARouter

class AccountManagerWrapper {
    companion object {

        @JvmStatic
        fun isLoggedIn(): Boolean {
            val helper = ARouter.getInstance()
                .build("/link_account/manager").navigation()
            // This is a hard cast, so if navigation yields no IAccountHelper it throws instead of
            // returning false.
            return (helper as IAccountHelper).isLoggedIn()
        }

        @JvmStatic
        fun getAccountInfo(): AccountInfo? {
            val helper = ARouter.getInstance()
                .build("/link_account/manager").navigation()
            // The safe cast turns a missing or different helper into a null result.
            return (helper as? IAccountHelper)?.getAccountInfo()
        }
    }
}
