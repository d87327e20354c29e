/*
 * Keeps one process-wide list of account state listeners and fans each account event out to every
 * registered listener in registration order, with one notify method per callback.
 */
package com.lanmenix.iot.account.internal.utils

import com.lanmenix.iot.account.IAccountStateListener

object AccountListenerManager {
    private val listeners: MutableList<IAccountStateListener> = ArrayList() //账户状态变更回调列表

    fun addListener(listener: IAccountStateListener) {
        // Registering the same listener twice is ignored, so each event reaches it once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: IAccountStateListener) {
        listeners.remove(listener)
    }

    fun notifyLogin() {
        for (listener in listeners) {
            listener.onLogin()
        }
    }

    fun notifyLogout() {
        for (listener in listeners) {
            listener.onLogout()
        }
    }

    fun notifyLoginError() {
        for (listener in listeners) {
            listener.onSessionExpired()
        }
    }

    /**
     * Called by the re-login flow when logout finished but the user is still not logged in; it
     * calls onDataSynced on each listener.
     */
    fun notifyLogoutNotReLogin() {
        for (listener in listeners) {
            listener.onDataSynced()
        }
    }

    fun notifyLogoutComplete() {
        for (listener in listeners) {
            listener.onKickedOut()
        }
    }

    fun notifyOTokenUpdate(oToken: String) {
        for (listener in listeners) {
            listener.onTokenUpdated(oToken)
        }
    }
}
