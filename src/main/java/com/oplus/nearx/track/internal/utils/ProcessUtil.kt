package com.oplus.nearx.track.internal.utils

import android.app.Application
import android.os.Build
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

/** Tells the app's main process, the one that keeps and uploads events, from its other processes. */
object ProcessUtil {

    @JvmStatic
    fun isMainProcess(): Boolean {
        val context = GlobalConfigHelper.context
        val processName = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null
        return processName == null || processName == context.packageName
    }
}
