/*
 * Finds the current process name. It first looks up this pid in the activity manager's
 * running-process list, then falls back to reading the kernel command line.
 */
package com.oplus.nearx.cloudconfig.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

internal object ProcessProperties {

  fun getCurrentProcessName(context: Context): String? {
    return try {
      val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val runningAppProcesses = manager.runningAppProcesses
      // The running-process list can be null, in which case the lookup skips straight to the
      // command-line fallback.
      if (runningAppProcesses != null) {
        val myPid = Process.myPid()
        for (info in runningAppProcesses) {
          if (info.pid == myPid && !info?.processName.isNullOrEmpty()) {
            return info.processName
          }
        }
      }
      // 从path中获取，这一步操作可能会是非标进程名
      var processName = readProcessCmdline(Process.myPid())
      // The fallback name is accepted only if it contains the package name; otherwise the result
      // is null.
      if (!processName.isNullOrEmpty() && processName!!.contains(context.packageName)) {
        processName
      } else {
        null
      }
    } catch (ex: Exception) {
      null
    }
  }

  private fun readProcessCmdline(pid: Int): String? {
    var cmdReader: BufferedReader? = null
    return try {
      cmdReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
      // Arguments in cmdline are NUL-separated, so the line can carry trailing NULs.
      val cmdline = cmdReader.readLine()
      if (!cmdline.isNullOrEmpty()) {
        var start = 0
        var end = cmdline.length - 1
        var found = false
        while (start <= end) {
          val char = if (!found) cmdline[start] else cmdline[end]
          val noSpace = char <= ' '
          if (!found) {
            if (!noSpace) {
              found = true
            } else {
              start++
            }
          } else {
            if (noSpace) {
              end--
            } else {
              break
            }
          }
        }
        // If every character is whitespace, start ends at the length and end at length minus one,
        // so this gives an empty string.
        return cmdline.subSequence(start, end + 1).toString()
      }
      cmdline
    } catch (ex: Exception) {
      null
    } finally {
      try {
        // Close errors are swallowed so they cannot replace the result.
        cmdReader?.close()
      } catch (ex: IOException) {
      }
    }
  }
}
