/*
 * Installs itself as the process-wide handler for uncaught exceptions and sets up the crash-report
 * wrapper. The companion's init makes sure this happens at most once. On a crash, handleException
 * can show a notification and set a feedback flag, then collects package and Build fields and
 * writes them with the stack trace to the crash log. It returns true on every path, so
 * uncaughtException then kills the process instead of passing the error to the earlier handler.
 */
package com.lanmenix.iot.common.blockmonitor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Log

import androidx.core.app.NotificationCompat

import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.crash.DiffBuglyWrapper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.log.SecurityLogUtil
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.SPUtils

import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.system.exitProcess

/**
 * 捕获异常的handler
 */
class CrashHandler private constructor(mContext: Context) : Thread.UncaughtExceptionHandler {
    /**
     * 系统默认的handler
     */
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * The application context is used so that this process-lifetime object does not hold on to a
     * shorter-lived context.
     */
    private var context: Context = mContext.applicationContext

    /**
     * 存放设备信息
     */
    private val deviceInfo = HashMap<String, String>()

    /**
     * 保存时间格式
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())


    /**
     * After this block, the static default-handler reference is the only thing keeping the
     * instance reachable.
     */
    init {
        setDefaultHandler()
        initBugly()
    }


    private fun setDefaultHandler() {
        // The earlier handler is saved before the swap, so uncaughtException can still pass errors
        // on to it.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private fun initBugly() {
        DiffBuglyWrapper.init(context)
    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        if (!handleException(e)) {
            previousHandler?.uncaughtException(thread, e)
        } else {
            //强制退出
            LogUtil.saveDebug("uncaughtException == " + e.message)
            // When otaEnabled is false, the thread waits 3000 ms before the kill. When it is true,
            // the kill happens at once.
            if (!BusImpl.otaEnabled) {
                try {
                    LogUtil.saveDebug("uncaughtException == sleep")
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    LogUtil.errorWithThrowable("CrashHandlerUtil", "error: ", e)
                }

            }
            // exitProcess(1) follows killProcess and only takes effect if execution gets past the
            // kill.
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
    }

    private fun handleException(e: Throwable): Boolean {
        var isCrashReportEnabled = false
        // `or` on Booleans evaluates both flags, and either flag turns on the notification and the
        // stored crash flag.
        if (BusImpl.silentModeEnabled or BusImpl.logEnabled)
            isCrashReportEnabled = true
        if (isCrashReportEnabled) {
            // The notification is shown only when this is not the main process. The preference
            // flag is set in every process.
            if (!AppUtil.isMainProcessByPid(context)) {
                LogUtil.saveDebug("CrashHandler show notification")
                showNotification(e.toString(), getStackTraceString(e))
            }
            SPUtils.put(
                context, "FEEDBACK_HANDLE_HAS_CRASH",
                true
            )
        }
        // Device info is gathered at crash time into a map that is reused, so a second crash
        // overwrites the same keys.
        collectDeviceInfo()
        saveCrashLog(e)
        return true
    }


    /**
     * The log is one key=value line per device-info entry, then date=yyyy-MM-dd-HH-mm-ss, with the
     * stack trace added right after the date and no newline between them.
     */
    private fun saveCrashLog(ex: Throwable) {
        val sb = StringBuilder()
        for ((key, value) in deviceInfo) {
            sb.append("$key=$value\n")
        }

        sb.append("date=" + dateFormat.format(Date()))
        sb.append(getStackTraceString(ex))
        val result = sb.toString()
        sb.setLength(0)
        // This uses the same flag test as handleException. When it is on, the log goes through
        // LogUtil. When it is off, it goes to logcat and SecurityLogUtil.
        if (BusImpl.silentModeEnabled.or(BusImpl.logEnabled)) {
            LogUtil.debugAndSave(
                result, LogPath.CRASH_PATH
            )
        } else {
            Log.e("CrashHandlerUtil", "handlerException --  $result")
            SecurityLogUtil.logAndSave(
                result,
                LogPath.CRASH_PATH
            )
        }
    }


    /**
     * 获取设备信息
     */
    private fun collectDeviceInfo() {
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // A null versionName is stored as the text "null". versionCode is the legacy int
                // field.
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                deviceInfo["versionName"] = versionName
                deviceInfo["versionCode"] = pi.versionCode.toString()
            }
        } catch (e: Exception) {
            LogUtil.errorWithThrowable("CrashHandlerUtil", "an error occurred when collect package info", e)
        }

        //通过反射获取设备信息
        val fields = Build::class.java.declaredFields
        // get(null) reads static fields. A field that cannot be read throws, is logged, and is
        // skipped without stopping the loop.
        for (field in fields) {
            try {
                field.isAccessible = true
                deviceInfo[field.name] = field.get(null)?.toString() ?: "null"
                LogUtil.debug("CrashHandlerUtil", field.name + " : " + field.get(null))
            } catch (e: Exception) {
                LogUtil.errorWithThrowable("CrashHandlerUtil", "an error occurred when collect crash info", e)
            }

        }
    }

    /**
     * 获取异常栈信息
     */
    private fun getStackTraceString(e: Throwable) : String {
        val writer = StringWriter()
        val printer = PrintWriter(writer)
        // 输出异常栈信息到printer
        e.printStackTrace(printer)

        // Each cause is printed again as a full trace of its own. For A caused by B caused by C,
        // the output is A's trace, then B's, then C's.
        var cause: Throwable? = e.cause
        while (cause != null) {
            // 将cause输出到printer中；
            // cause这是一个完整的异常信息，而不是异常栈数组中的某一个
            cause.printStackTrace(printer)
            cause = cause.cause
        }

        // 关闭printer
        printer.close()

        return writer.toString()
    }


    /**
     * On API 26 and up, a channel whose id is the package name is created once: high importance,
     * no sound, lights, vibration or badge, and hidden on the lock screen. Older versions build
     * without a channel.
     */
    private fun showNotification(title: String, content: String) {
        val nm = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channel = nm.getNotificationChannel(context.packageName)
            if (null == channel) {
                channel = NotificationChannel(
                    context.packageName,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.setSound(null, null)
                channel.setShowBadge(false)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
                nm.createNotificationChannel(channel)
            }
            builder = NotificationCompat.Builder(context, channel.id)
        } else {
            builder = NotificationCompat.Builder(context)
        }
        builder.setSmallIcon(R.mipmap.ic_logo)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        builder.setStyle(bigTextStyle.bigText(content))
        //title
        builder.setContentTitle(title)
        //内容
        builder.setContentText(content)
        val notification = builder.build()
        // The id is fixed at 2, so a later crash notification replaces the earlier one.
        nm.notify(2, notification)
    }

    companion object {

        /**
         * The flag stops a second init from installing another instance. A second instance would
         * save the first as its previous handler.
         */
        private var installed = false


        fun init(context: Context) {
            if (installed){
                return
            }
            installed = true
            CrashHandler(context)
        }
    }

}
