/*
 * Reports whether network access is allowed, deferring to the listener when one is held.
 */
package com.heytap.common.util

class NetAccessPermission {

    companion object {

        private var listener: INetAccessPermissionListener? = null

        fun isAllowed(): Boolean {
            // With no listener, access is allowed.
            return listener?.isAllowed() ?: true
        }

    }

    interface INetAccessPermissionListener {
        fun isAllowed() : Boolean
    }
}
