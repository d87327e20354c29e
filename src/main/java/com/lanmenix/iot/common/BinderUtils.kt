/*
 * Checks whether the remote object behind an IInterface is still alive and logs to file when it is
 * not. Callers reach it through the shared instance.
 */
package com.lanmenix.iot.common

import android.os.IInterface
import com.lanmenix.iot.common.log.LogUtil

class BinderUtils {
    companion object {
        @JvmField
        val instance = BinderUtils()
    }

    fun isBinderAlive(binder: IInterface?) : Boolean {
        // A null binder, or a null from asBinder, counts as not alive.
        val isBinderAlive = binder?.asBinder()?.isBinderAlive ?: false
        if (!isBinderAlive) {
            LogUtil.saveObjectToFile("isBinderAlive false !! binder = $binder")
        }
        return isBinderAlive
    }
}
