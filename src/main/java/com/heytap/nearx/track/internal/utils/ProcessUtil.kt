/*
 * Decides once, on first access, whether this process is the app's main process by comparing its
 * resolved name with the package name.
 */
package com.heytap.nearx.track.internal.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper

internal object ProcessUtil {
  val isMainProcess: Boolean by lazy {
    GlobalConfigHelper.mAppContext.packageName == resolveProcessName()
  }

  private fun resolveProcessName(): String {
    // Starts from the package name, so a failed or unmatched lookup makes the process count as the
    // main one.
    var processName = GlobalConfigHelper.mAppContext.packageName
    try {
      val pid = Process.myPid()
      val manager =
        GlobalConfigHelper.mAppContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      for (process in manager.runningAppProcesses) {
        if (process.pid == pid) {
          processName = process.processName
        }
      }
    } catch (e: Exception) {
      // ignore errors
    }
    return processName
  }

}
