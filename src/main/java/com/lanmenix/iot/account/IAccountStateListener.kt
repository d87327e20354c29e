/*
 * Callbacks for account state changes; onLogin and onLogout have empty defaults, so implementers
 * may skip them.
 */
package com.lanmenix.iot.account

interface IAccountStateListener {

    /**
     * 表明当前客户端的用户已被其他设备顶号/抢占登录等
     */
    fun onKickedOut()

    /**
     * refresh token过期
     */
    fun onSessionExpired()

    fun onDataSynced()

    fun onLogin() {}

    fun onLogout() {}

    fun onTokenUpdated(newToken : String)
}
