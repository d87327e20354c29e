/*
 * Defines the account operations the app reaches through the shared helper instance; the Boolean
 * consumers passed to logout and autoRepairTokenSilent may be null.
 */
package com.lanmenix.iot.account

import android.content.Context
import androidx.core.util.Consumer

interface IAccountHelper {

    /**
     * Nullable, so callers must handle the case where no account data is available.
     */
    val accountInfo: AccountInfo?

    fun login(context: Context)

    fun onAppStart(context: Context)

    fun isLoggedIn(): Boolean

    fun isTestEnv(): Boolean

    fun isBound(context: Context): Boolean

    fun updateOppoToken(token : String)

    /**
     * 刷新，并触发状态监听器
     */
    fun reLogin(context: Context)

    /**
     * 退出登录，并触发状态监听器
     */
    fun logout(consumer: Consumer<Boolean>?)

    /**
     * 清除账号信息
     */
    fun clearAccount(context: Context)

    fun tipUserToReLogin(context: Context)

    fun addStateListener(listener: IAccountStateListener)

    fun removeStateListener(listener: IAccountStateListener)

    fun autoRepairTokenSilent(consumer: Consumer<Boolean>?)
}
