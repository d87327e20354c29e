/*
 * Serves account data in processes other than the main one by reading it from
 * AccountLocalDataManager each time it is asked. Only accountInfo and isLoggedIn work; every other
 * operation throws UnsupportedOperationException. Callers in these processes can therefore read
 * the stored tokens and login state, but cannot log in or out, refresh the session or register
 * listeners.
 */
package com.lanmenix.iot.account.internal

import android.content.Context
import androidx.core.util.Consumer
import com.lanmenix.iot.account.AccountInfo
import com.lanmenix.iot.account.IAccountHelper
import com.lanmenix.iot.account.IAccountStateListener
import com.lanmenix.iot.account.internal.data.AccountLocalDataManager
import com.lanmenix.iot.common.LibApp

class BgProcessAccountHelper : IAccountHelper {

    /**
     * Taken from the application at construction, so LibApp must already hold the application when
     * the lazy helper is first read.
     */
    private val context: Context = LibApp.getApplication()

    override val accountInfo: AccountInfo
        get() {
            // A fresh object is built on every read, so repeated reads return different instances
            // that still compare equal while the stored tokens stay the same.
            val accountInfo = AccountInfo()
            // The pair's first element becomes token and the second becomes oppoToken.
            val pair = AccountLocalDataManager.getTokens(context)
            accountInfo.apply {
                token = pair.first
                oppoToken = pair.second
                phone = AccountLocalDataManager.getLocalRegion(context)
                // Called last so that commonInfo copies the values set just above instead of the
                // empty defaults.
                toCommonInfo()
            }
            return accountInfo
        }

    override fun isLoggedIn(): Boolean {
        return AccountLocalDataManager.isLoggedIn(context)
    }

    override fun login(context: Context) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun logout(consumer: Consumer<Boolean>?) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun reLogin(context: Context) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun tipUserToReLogin(context: Context) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun clearAccount(context: Context) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    /**
     * Even these queries throw instead of returning false, so a Boolean check made in this process
     * fails with an exception.
     */
    override fun isTestEnv(): Boolean {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun isBound(context: Context): Boolean {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun addStateListener(listener: IAccountStateListener) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun removeStateListener(listener: IAccountStateListener) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun autoRepairTokenSilent(consumer: Consumer<Boolean>?) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun onAppStart(context: Context) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }

    override fun updateOppoToken(oToken: String) {
        throw UnsupportedOperationException("BgProcess can not call this method")
    }
}
