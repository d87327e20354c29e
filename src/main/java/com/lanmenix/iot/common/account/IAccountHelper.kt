/*
 * Declares the login-state and account-info queries an account helper answers.
 */
package com.lanmenix.iot.common.account

interface IAccountHelper {
    /**
     * 是否登錄
     */
    fun isLoggedIn(): Boolean

    /**
     * 获取登录状态下的账号界面信息
     */
    fun getAccountInfo(): AccountInfo?
}
