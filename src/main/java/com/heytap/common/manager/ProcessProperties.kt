/*
 * Resolves the name of the running process and derives from it a per-process flag and preference
 * name. The name comes from four lookups tried in order, stopping at the first non-empty result:
 * Application.getProcessName on API 28+, reflection on ActivityThread.currentProcessName, the
 * ActivityManager running-process list matched by pid, and finally /proc/<pid>/cmdline. The
 * process name and preference name are lazy, so the lookup chain runs once, on first access.
 * getProcessFlag reads the cached name but rebuilds the flag string on every call.
 */
package com.heytap.common.manager

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.heytap.common.Logger
import com.heytap.common.util.intOrDefault
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

 class ProcessProperties(
    private val context: Context,
    private val logger: Logger?,
    appIdSuffix: String
) {

    private val tag: String = "properties"
    private val prefix: String = "pref_net_okhttp_v2"
    /**
     * Example: with appIdSuffix "S", process "com.app:push" gives "pref_net_okhttp_v2S_push",
     * while "com.app" has no flag and gives "pref_net_okhttp_v2S".
     */
    private val prefName: Lazy<String> = lazy {
        if (getProcessFlag() != null) {
            "$prefix${appIdSuffix}_${getProcessFlag()}"
        } else {
            "$prefix${appIdSuffix}"
        }

    }
    private val processName: Lazy<String?> = lazy {
        val process = resolveProcessName(context)
        logger?.d(tag, "buildProperties process($process)")
        process
    }

     fun getContext() = context
     fun getLogger() = logger
     fun getPrefName() = prefName.value
     fun getProcessName() = processName.value
     fun getProcessFlag(): String? {
        var processFlag: String? = null
        // indexOf returns -1 when there is no colon, and a null name maps to 0 through
        // intOrDefault, so only a name with a colon after its first character yields a flag.
        if (getProcessName()?.indexOf(":").intOrDefault() > 0) {
            // Example: "com.app:push:remote" keeps "push:remote" after the first colon, then each
            // remaining colon becomes "_", giving "push_remote".
            processFlag = getProcessName()!!.substring(getProcessName()!!.indexOf(":") + 1)
            processFlag = processFlag.replace(":".toRegex(), "_")
            logger?.d(tag, "buildProperties processFlag ($processFlag)")
        }
        return processFlag
    }

    /**
     * A later source runs only when the earlier ones returned null or empty; the /proc result is
     * returned as it is, even when null.
     */
    private fun resolveProcessName(context: Context): String? {
        var process = getApplicationProcessName()
        if (!TextUtils.isEmpty(process)) {
            return process
        }

        process = getReflectedProcessName()
        if (!TextUtils.isEmpty(process)) {
            return process
        }

        process = getActivityManagerProcessName(context)
        if (!TextUtils.isEmpty(process)) {
            return process
        }

        return getProcFileProcessName(context)
    }

     fun getApplicationProcessName(): String? {
        return if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            null
        }
    }

     /**
      * Calls a hidden framework method; any failure, such as a missing class or method, is printed
      * and yields null.
      */
     fun getReflectedProcessName(): String? {
        var process: String? = null
        try {
            val activityThread = Class.forName(
                "android.app.ActivityThread", false, Application::class.java.classLoader
            )
            val method = activityThread.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            val o = method.invoke(null)
            if (o is String) {
                process = o
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return process
    }

    /**
     * Matches this process by pid; a missing service, no match or any thrown error all yield null.
     */
    private fun getActivityManagerProcessName(context: Context): String? {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return null
            val processInfoList = am.runningAppProcesses
            if (processInfoList != null) {
                for (info in processInfoList) {
                    if (info.pid == Process.myPid()) {
                        return info.processName
                    }
                }
            }
        } catch (t: Throwable) {
        }
        return null
    }

    /**
     * cmdline holds NUL-separated arguments; readLine reads up to a newline or the end, and the
     * trim strips leading and trailing characters at or below a space, NUL included. The reader is
     * closed in finally on every path.
     */
    private fun getProcFileProcessName(context: Context): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/" + Process.myPid() + "/" + "cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return null
    }
}
