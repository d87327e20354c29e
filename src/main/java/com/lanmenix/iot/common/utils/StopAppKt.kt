/*
 * Keeps the app's processes alive or kills them on devices where AppUtil.isOppoFamilyDevice() is
 * true, based on login state, stored devices and connected headsets. Headset changes are debounced
 * on connectHandler and then decide two things: whether the IoT services restart sticky, and
 * whether a stage-protect entry is added to or removed from OplusWhiteListManager. A background
 * broadcast in the main process, or startup of the ":link.monitor" process with no main process,
 * arms a five-minute timer on killAppHandler. When it fires, checkAndKillApp kills every app
 * process, kills all but the monitor, or keeps them all, and re-arms while a headset stays
 * relevant. sCacheConnectedDevices is the state both paths share.
 */
@file:JvmName("StopAppKt")

package com.lanmenix.iot.common.utils

import android.app.ActivityManager
import android.app.OplusWhiteListManager
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.oplus.app.IOplusProtectConnection
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.GlobalParas
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper
import com.lanmenix.iot.common.router.mydvice.IMyDevice
import com.lanmenix.iot.common.router.sport.ISportProvider

/**
 * Two separate handlers are needed because each is cleared with removeCallbacksAndMessages(null):
 * cancelling the kill timer must not drop a pending connection check, and the reverse.
 */
private val connectHandler = Handler(Looper.getMainLooper());
private val killAppHandler = Handler(Looper.getMainLooper());
/**
 * Created on the first delayed connection check and reused afterwards; it is cast back to
 * OplusWhiteListManager at each use.
 */
private var whiteListManager: Any? = null

/**
 * Latest connected-device MAC list. The delayed check, onTimeout and checkAndKillApp read it
 * instead of an argument, so the newest list always wins.
 */
private var sCacheConnectedDevices: List<String>? = null

/**
 * Stores the list, then, only when API level is above S (31), drops any pending check and posts a
 * new one 2800 ms later, so a burst of changes runs the check once; connectedDevice is never read.
 */
fun onHeadsetConnectChange(connectedDevice: Device?, connectedDevices: List<String>?) {
    sCacheConnectedDevices = connectedDevices

    if (AppUtil.isOppoFamilyDevice() && Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
        connectHandler.removeCallbacksAndMessages(null);
        connectHandler.postDelayed({
            try {
                val context = LibApp.getContext()
                // True only when the gates pass, the user is logged in and at least one cached MAC
                // is found in myDevice.
                val serviceStick = checkServiceStick(context, sCacheConnectedDevices)
                LogUtil.saveVerbose("onHeadsetConnectChange alive serviceStick = $serviceStick , connectedDevices = $sCacheConnectedDevices")
                // The services are started in both cases; only the sticky flag differs.
                restartIOTService(serviceStick)
                if(whiteListManager==null){
                    whiteListManager = OplusWhiteListManager(LibApp.getContext())
                }

                if (serviceStick) {
                    // onTimeout re-enters onHeadsetConnectChange with the cached list, so
                    // protection is requested again 2800 ms later if it is still warranted.
                    val listen = object : IOplusProtectConnection.Stub() {
                        override fun onSuccess() {
                            LogUtil.saveVerbose("onHeadsetConnectChange alive addStageProtectInfo success")
                        }

                        override fun onError(p0: Int) {
                            LogUtil.saveDebug("onHeadsetConnectChange alive addStageProtectInfo error $p0")
                        }

                        override fun onTimeout() {
                            LogUtil.saveDebug("onHeadsetConnectChange alive addStageProtectInfo onTimeout")
                            onHeadsetConnectChange(null,sCacheConnectedDevices)
                        }
                    }
                    // The protection lasts 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours, for this
                    // package.
                    LogUtil.saveDebug("onHeadsetConnectChange alive addStageProtectInfo javaClass.name = " + listen.javaClass.name + " ,  javaClass.canonicalName =" + listen.javaClass.canonicalName)
                    (whiteListManager as OplusWhiteListManager).addStageProtectInfo(LibApp.getContext().packageName, "protect link pkg", 2 * 60 * 60 * 1000L, listen);
                } else {
                    // No connected headset is known to myDevice, so any earlier protection for the
                    // package is withdrawn.
                    LogUtil.saveDebug("onHeadsetConnectChange alive removeStageProtectInfo ")
                    (whiteListManager as OplusWhiteListManager).removeStageProtectInfo(LibApp.getContext().packageName);
                }
            } catch (e: Throwable) {
                // Catching Throwable also logs Errors, such as a vendor class failing to load, not
                // only Exceptions.
                LogUtil.saveDebug("onHeadsetConnectChange alive exception ${e.message}")
            }
        }, 2800L);
    } else {
        // The connected list was already cached above, so checkAndKillApp still sees it on these
        // devices.
        LogUtil.saveVerbose("onHeadsetConnectChange alive not  ${Build.BRAND} o+ brand  or version ${Build.VERSION_CODES.S} not fit, return");
        return
    }

}

fun onHeadsetBind(deviceDomain: DeviceDomain?) {
    LogUtil.saveDebug("onHeadsetBind ${deviceDomain?.name} ${deviceDomain?.macAddress}")
}

/**
 * A missing APP_FOREGROUND_STATUS extra defaults to true and so cancels the kill timer rather than
 * arming it.
 */
private val appStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getBooleanExtra("APP_FOREGROUND_STATUS", true)) {
            cancelKillApp(context)
        } else {
            scheduleKillApp(context)
        }
    }
}

/**
 * One stored lambda is posted each time; cancelKillApp removes it along with anything else queued
 * on killAppHandler.
 */
private val killAppRunnable = {
    val context: Context = LibApp.getContext();
    checkAndKillApp(context)
}

/**
 * Only the main process registers the receiver and arms the timer; the monitor process arms it
 * only when no main process runs, and every other process does nothing.
 */
fun registerAppStateReceiver(appContext: Context) {

    if (BusImpl.firmwareCheckEnabled || !AppUtil.isOppoFamilyDevice()) {
        LogUtil.saveVerbose("registerAppStateReceiver not O+ OS or not domestic app , return")
        return
    }

    if (AppUtil.isMainProcessByPid(appContext)) {
        try {
            // Unregistering first keeps exactly one registration across repeated calls;
            // LocalBroadcastManager delivers only within this process.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(appStateReceiver)
            val filter = IntentFilter()
            filter.addAction("com.lanmenix.iot.ACTION_FOREGROUND_CHANGE")
            LocalBroadcastManager.getInstance(appContext).registerReceiver(appStateReceiver, filter)
            LogUtil.saveDebug("registerAppStateReceiver --")
        } catch (e: Exception) {
            LogUtil.saveDebug("registerAppStateReceiver exception : ${e.message}")
        }
        scheduleKillApp(appContext);
    } else {
        if (AppUtil.getCurrentProcessName() == getMonitorProcessName(appContext)) {
            val exist = AppUtil.isProcessRunning(appContext, appContext.packageName)
            if (exist) {
                LogUtil.saveDebug("registerAppStateReceiver main process exist  , ${AppUtil.getCurrentProcessName()} return")
                return
            };
            scheduleKillApp(appContext);
        }
    }
}

/**
 * Re-arming restarts the full 5 * 60 * 1000 = 300,000 ms countdown, so the kill check runs five
 * minutes after the latest background signal.
 */
private fun scheduleKillApp(context: Context) {
    cancelKillApp(context);
    LogUtil.saveVerbose("scheduleKillApp ${AppUtil.getCurrentProcessName()} ");
    killAppHandler.postDelayed(killAppRunnable, 5 * 60 * 1000L);
}

private fun cancelKillApp(context: Context) {
    LogUtil.saveVerbose("cancelKillApp ${AppUtil.getCurrentProcessName()} ");
    killAppHandler.removeCallbacksAndMessages(null);
}

/**
 * For package "a.b" this yields "a.b:link.monitor"; a null context yields an empty string.
 */
private fun getMonitorProcessName(context: Context?): String {
    val processName = if (context == null) "" else context.packageName + ":link.monitor"
    LogUtil.saveVerbose("monitor process name : $processName");
    return processName
}

/**
 * If the first helper throws, the second is skipped and the failure is only logged.
 */
private fun restartIOTService(restart: Boolean) {
    try {
        IotControllerHelper.startService(restart)
        RemoteControllerHelper.startServiceWithSticky(LibApp.getContext(), restart)
    } catch (e: Exception) {
        LogUtil.saveDebug("restartIOTService exception : ${e.message}")
    }
}

/**
 * Cheap checks run first: the firmware/device gate, then login, and only then the myDevice lookups
 * per MAC.
 */
private fun checkServiceStick(context: Context, connectedDevices: List<String>?): Boolean {

    if (BusImpl.firmwareCheckEnabled || !AppUtil.isOppoFamilyDevice()) {
        LogUtil.saveVerbose("isServiceStick not O+ OS or not domestic app , return false!")
        return false;
    }

    if (!isLoggedIn()) {
        LogUtil.saveVerbose("isServiceStick not login or no connected headset in myDevice, return false");
        return false;
    }

    val inMyDevice = isAnyDeviceInMyDevice(context, connectedDevices)
    LogUtil.saveVerbose("isServiceStick  login and myDevice contains $connectedDevices ?, $inMyDevice");
    return inMyDevice;
}

fun onTaskRemove(context: Context, rootIntent: Intent) {
    LogUtil.saveVerbose("onTaskRemove --")
    // Posts a RemoteMessage with code 601 on the event bus and does nothing else.
    EventBusHelper.post(RemoteMessage<Nothing, Nothing>(601));
}

/**
 * Runs when the five-minute timer fires and ends in one of three outcomes: kill every app process,
 * kill all but the monitor process, or keep all and re-arm the timer.
 */
private fun checkAndKillApp(context: Context) {
    LogUtil.saveVerbose("checkAndKillApp ${AppUtil.getCurrentProcessName()} ${BusImpl.firmwareCheckEnabled} ${AppUtil.isOppoFamilyDevice()} ${BusImpl.logEnabled} ");
    // Stricter than registerAppStateReceiver: logEnabled or an API level of S or lower also stops
    // any kill.
    if (BusImpl.firmwareCheckEnabled || !AppUtil.isOppoFamilyDevice() || BusImpl.logEnabled || Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
        LogUtil.saveVerbose("checkAndKillApp not O+ OS or not domestic app or alpha link or versionCode not fit, return")
        return
    }

    if (AppUtil.isMainProcessByPid(context)) {
        if (GlobalParas.appInForeground) {
            LogUtil.saveVerbose("checkAndKillApp app is mainProcess and foreground , return")
            return
        }
        // A null provider or null sport data lets the check continue; only active sport data keeps
        // the main process.
        val sportProvider = ARouter.getInstance().build("/lbs/PROVIDER_SPORT_STATUS").navigation() as ISportProvider?
        if (sportProvider?.getSportData() != null) {
            LogUtil.saveDebug("checkAndKillApp main process sporting , sportStatus = ${sportProvider?.getSportData()}  , ${AppUtil.getCurrentProcessName()} return")
            return
        }
    } else {
        // From any other process, a running main process means it will run this check itself, so
        // nothing is killed here.
        val exist = AppUtil.isProcessRunning(context, context.packageName);
        if (exist) {
            LogUtil.saveDebug("checkAndKillApp main process exist  , ${AppUtil.getCurrentProcessName()} return")
            return
        };
    }

    val isLogin: Boolean = isLoggedIn()
    // Devices are read only when logged in; otherwise the list stays null and the check falls
    // through to killing everything.
    val allDevices: List<DeviceDomain>? = if (isLogin) DeviceDomainDataSourceHelper.getInstance().allDevices else null
    var containsDeviceInDb: Boolean = false
    var containsHeadsetInDbAndMyDevice: Boolean = false
    var onlyContainsHeadset: Boolean = true
    if (isLogin && allDevices != null) {
        containsDeviceInDb = true
        if (allDevices.size > 0) {
            for (alLDevice in allDevices) {
                // Unknown types are resolved from the device name and written back onto the
                // DeviceDomain object before classification.
                if (alLDevice.deviceType == DeviceType.UNKNOWN.toInt()) {
                    alLDevice.deviceType = IotVendorManager.getDeviceType(alLDevice.name).toInt()
                }
                if (alLDevice.deviceType == DeviceType.HEADSET.toInt()) {
                    if (myDeviceContainsMac(alLDevice.macAddress)) {
                        containsHeadsetInDbAndMyDevice = true
                    }
                } else {
                    onlyContainsHeadset = false
                }
            }
        } else {
            containsDeviceInDb = false
        }
    }

    LogUtil.saveVerbose(
        "checkAndKillApp isLogin = $isLogin , containsDeviceInDb = $containsDeviceInDb , containsHeadsetInDbAndMyDevice = $containsHeadsetInDbAndMyDevice ，" +
                " onlyContainsHeadset = $onlyContainsHeadset ，" + " sCacheConnectedDevices = $sCacheConnectedDevices"
    )
    // Example: logged in but an empty device list leaves containsDeviceInDb false, so every
    // process is killed.
    if (!isLogin || !containsDeviceInDb) {
        LogUtil.saveVerbose("checkAndKillApp not login or no device , killAllLinkProcess")
        killAllLinkProcess(context);
        return;
    }

    // A stored headset that myDevice also knows keeps the monitor alive, and keeps everything
    // alive when one of the cached connected MACs is in myDevice.
    if (containsHeadsetInDbAndMyDevice) {
        val connectedDeviceInMyDeviceDb = isAnyDeviceInMyDevice(context, sCacheConnectedDevices)
        LogUtil.saveVerbose("checkAndKillApp  connectedDeviceInMyDeviceDb ,contains = $connectedDeviceInMyDeviceDb , sCacheConnectedDevices = $sCacheConnectedDevices ")
        if (connectedDeviceInMyDeviceDb) {
            LogUtil.saveVerbose("checkAndKillApp do not kill any process ")
        } else {
            LogUtil.saveVerbose("checkAndKillApp no connected headset in myDevice db ,killAllLinkProcessExcept monitor , sCacheConnectedDevices = $sCacheConnectedDevices ")
            killAllLinkProcessExcept(context, getMonitorProcessName(context));
        }
        // Both headset outcomes re-arm the timer, so the check repeats every five minutes while
        // such a headset exists.
        rescheduleKillApp(context);
    } else {
        LogUtil.saveVerbose("checkAndKillApp kill all process")
        killAllLinkProcess(context);
        return;
    }
}

private fun rescheduleKillApp(context: Context) {
    scheduleKillApp(context);
}

/**
 * Any process whose name contains the package counts as a child. For example, "a.b:link.monitor"
 * is a child of "a.b", while "a.b" itself is the main process. Children other than
 * exceptProcessName die at once, and the main process dies after the delay unless it is the
 * excepted one.
 */
private fun killAllLinkProcessExcept(context: Context, exceptProcessName: String) {
    LogUtil.saveVerbose("killAllLinkProcessExcept -- $exceptProcessName")
    cancelAllJobs(context)
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    var appProcess: ActivityManager.RunningAppProcessInfo? = null
    var childAppProcesses: MutableList<ActivityManager.RunningAppProcessInfo> = arrayListOf()

    for (processInfo in manager.runningAppProcesses) {
        if (processInfo.processName == context.packageName) {
            appProcess = processInfo
        } else if (processInfo.processName.contains(context.packageName)) {
            childAppProcesses.add(processInfo)
        }
    }
    for (childAppProcess in childAppProcesses) {
        if (childAppProcess.processName != exceptProcessName) {
            LogUtil.saveVerbose("killAllLinkProcessExcept ${AppUtil.getCurrentProcessName()} kill ${childAppProcess.processName}")
            android.os.Process.killProcess(childAppProcess.pid);
        }
    }
    appProcess?.also {
        if (it.processName != exceptProcessName) {
            // The event is posted before the 500 ms delay starts, so main-thread subscribers get
            // that window before the process is killed.
            EventBusHelper.post(888888);
            // the main process is killed last, after a short delay
            ThreadUtil.runOnMainThreadDelayed({
                killMainProcessExcept(it)
            }, 500)
        }
    }
}

private fun killMainProcessExcept(appProcess: ActivityManager.RunningAppProcessInfo) {
    LogUtil.saveVerbose("killAllLinkProcessExcept ${AppUtil.getCurrentProcessName()} kill mainProcess ${appProcess.processName}")
    android.os.Process.killProcess((appProcess.pid))
}

/**
 * Same enumeration as killAllLinkProcessExcept, but no process is spared. When called from the
 * main process, this kills every child and then, after the delay, the main process itself.
 */
private fun killAllLinkProcess(context: Context) {
    LogUtil.saveVerbose("killAllLinkProcess -- ${AppUtil.getCurrentProcessName()}")
    cancelAllJobs(context)
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    var appProcess: ActivityManager.RunningAppProcessInfo? = null
    var childAppProcesses: MutableList<ActivityManager.RunningAppProcessInfo> = arrayListOf()

    for (processInfo in manager.runningAppProcesses) {
        if (processInfo.processName == context.packageName) {
            appProcess = processInfo
        } else if (processInfo.processName.contains(context.packageName)) {
            childAppProcesses.add(processInfo)
        }
    }
    for (childAppProcess in childAppProcesses) {
        LogUtil.saveVerbose("killAllLinkProcess ${AppUtil.getCurrentProcessName()} kill ${childAppProcess.processName}")
        android.os.Process.killProcess(childAppProcess.pid);
    }
    appProcess?.also {
        EventBusHelper.post(888888);
        ThreadUtil.runOnMainThreadDelayed({
            killMainProcess(it)
        }, 500)
    }
}

private fun killMainProcess(appProcess: ActivityManager.RunningAppProcessInfo) {
    LogUtil.saveVerbose("killAllLinkProcess ${AppUtil.getCurrentProcessName()} kill mainProcess ${appProcess.processName}")
    android.os.Process.killProcess((appProcess.pid))
}

/**
 * Every JobScheduler job of the app is cancelled before processes are killed, so none is left
 * pending.
 */
private fun cancelAllJobs(context: Context) {
    val jobScheduler: JobScheduler? =
        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
    jobScheduler?.let {
        it.cancelAll()
        LogUtil.saveVerbose("cancelAllJob --");
    }

}

private fun isLoggedIn(): Boolean {
    return AccountManagerWrapper.isLoggedIn();
}

/**
 * Returns true at the first MAC that myDevice knows; a null or empty list gives false, and context
 * is not read.
 */
private fun isAnyDeviceInMyDevice(context: Context?, connectedDevices: List<String>?): Boolean {
    connectedDevices?.forEach {
        val myDeviceContainsMac = myDeviceContainsMac(it)
        if (myDeviceContainsMac) {
            return true;
        }
    }
    return false
}

/**
 * Returns false when the myDevice app is not installed, the MAC is null, or routing yields no
 * IMyDevice.
 */
private fun myDeviceContainsMac(it: String?): Boolean {

    if (!AppUtil.isMyDeviceAppInstalled(LibApp.getContext())) {
        LogUtil.saveDebug("myDeviceContainsMac myDevice not install , return false ");
        return false;
    }

    it?.also {
        val myDeviceManager =
            ARouter.getInstance().build("/myDevice/MY_DEVICE_MANAGER").navigation() as IMyDevice?
        myDeviceManager?.let { manager ->
            val hasDevice = manager.hasDevice(it)
            LogUtil.saveDebug("myDeviceContainsMac contains  $it ? $hasDevice  ")
            // This return leaves myDeviceContainsMac itself, not just the lambda, so the fallback
            // below runs only when no lookup happened.
            return hasDevice
        }
    }

    LogUtil.saveDebug("myDeviceContainsMac mac empty , return false  ");
    return false

}
