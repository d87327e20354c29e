/*
 * Manages the binding to the MyDevices service and the first remote call made once it connects.
 * obtainDeviceInterface starts a bind and blocks on a latch that onServiceConnected releases, then
 * returns the cached interface. onServiceConnected also notifies the SDK callbacks and passes the
 * initial call to a single-thread executor. That call chooses a new or a compatible protocol by
 * the MyDevices version code, and a result code of 0 leads to scheduleUnbind, which unbinds after
 * 10 seconds if there are still no devices. connectionState and deviceInterface are volatile
 * because the binder callback, callers and the timer thread all read or write them.
 */
package com.oplus.mydevices.sdk.internal

import android.content.Context
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder

import com.heytap.deviceinfo.DeviceAppCallbackInterface
import com.heytap.deviceinfo.MyDevicesInterface
import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.DeviceSdk
import com.oplus.mydevices.sdk.Utils
import com.oplus.mydevices.sdk.utils.LogUtils

import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.xmlpull.v1.XmlPullParserException

class DeviceServiceConnection {
    // 配置管理
    private val configManager by lazy { ConfigurationManager() }

    // 服务交互接口
    @Volatile
    private var deviceInterface: MyDevicesInterface? = null

    fun getDeviceInterface() = deviceInterface

    fun setDeviceInterface(d: MyDevicesInterface?) {
        deviceInterface = d
    }

    @Volatile
    private var connectionState = STATE_UNBOUND
    /**
     * Only STATE_CONNECTED counts, so STATE_BINDING and STATE_DESTROYING both report false.
     */
    fun isConnected() = connectionState == STATE_CONNECTED

    // 绑定 MyDevices 服务
    fun bindDeviceService() {
        // The state is set before bindService is called, and a bind that throws leaves it at
        // STATE_BINDING.
        connectionState = STATE_BINDING

        val deviceServiceIntent = Intent("com.heytap.mydevices.ProviderMonitor").apply {
            setPackage("com.heytap.mydevices")
        }

        try {
            // If appContext is null no bind is attempted, and a caller waiting in
            // obtainDeviceInterface simply times out.
            DeviceSdk.appContext?.bindService(deviceServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            LogUtils.d(TAG, "bindDeviceProxy error:${e.message}")
        }
    }

    // 获取服务交互接口，未连接时发起绑定并最多等待 5 秒
    private var connectedLatch = CountDownLatch(1)
    private val lock = Any()
    /**
     * Holding lock makes concurrent callers take turns, so at most one bind-and-wait runs at a
     * time, and each caller may block for up to 5 seconds.
     */
    fun obtainDeviceInterface(): MyDevicesInterface? {
        synchronized(lock) {
            // Both checks are needed because onServiceDisconnected sets the state before it clears
            // the interface.
            if (connectionState == STATE_CONNECTED && deviceInterface != null) {
                return deviceInterface
            }
            bindDeviceService()
            try {
                // The await result is ignored, so after a timeout the method still returns
                // whatever deviceInterface holds, which may be null.
                connectedLatch.await(5000L, TimeUnit.MILLISECONDS)
                // A fresh latch is made after each wait so that the next call finding no
                // connection waits again instead of passing a latch that was already released.
                connectedLatch = CountDownLatch(1)
            } catch (e: Exception) {
                LogUtils.e(TAG, "wait error!", e)
            }
            return deviceInterface
        }
    }

    // 解绑 MyDevices 服务
    fun unbindDeviceService() {
        LogUtils.i(TAG, "unbind service.")
        // In STATE_DESTROYING a pending unbind task does nothing, because it only acts in
        // STATE_CONNECTED, and obtainDeviceInterface rebinds on its next call.
        connectionState = STATE_DESTROYING
        try {
            DeviceSdk.appContext?.unbindService(serviceConnection)
        } catch (e: Exception) {
            LogUtils.w(TAG, "unbind error")
        }
    }

    // MyDevices 服务绑定
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // 缓存服务交互接口
            val mdi = MyDevicesInterface.Stub.asInterface(service)
            setDeviceInterface(mdi)
            LogUtils.d(TAG, "onServiceConnected service != null:${mdi != null}")

            // The interface is cached before the latch is released, so a waiter in
            // obtainDeviceInterface sees it when it wakes.
            connectedLatch.countDown()
            connectionState = STATE_CONNECTED

            // 通知回调服务已绑定
            synchronized(DeviceSdk.getCallbacks()) {
                // Callbacks are walked while holding the callback list's monitor, the same lock
                // used for every dispatch in this class.
                DeviceSdk.getCallbacks().forEach {
                    it.onServiceBound(mdi)
                }
            }

            // 初始化发送版本和连接信息
            try {
                // The initial call runs off the binder callback thread, and the single worker runs
                // these tasks one at a time.
                executor.execute {
                    callInitialCompat()
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "initial remote call error", e)
            }
        }

        // Callbacks get onDisconnected before the interface is cleared, so they can still read it
        // during that call.
        override fun onServiceDisconnected(name: ComponentName) {
            LogUtils.d(TAG, "onServiceDisconnected")
            connectionState = STATE_UNBOUND
            synchronized(DeviceSdk.getCallbacks()) {
                DeviceSdk.getCallbacks().forEach {
                    it.onDisconnected()
                }
            }

            // 清空服务交互接口实现
            setDeviceInterface(null)
        }

        private fun callInitialCompat() {
            try {
                val versionCode = Utils.getMyDevicesVersionCode()
                LogUtils.i(TAG, "current MyDevices versionCode: $versionCode")
                // 新版本 MyDevices 使用新的初始化调用，旧版本走兼容调用
                if (versionCode >= 108000L) {
                    // For example, a version code of 108500 takes this path, while 107999 sends
                    // code 0 with the callback binder and the provider authority instead.
                    this.callInitialRemote()
                } else {
                    val context = DeviceSdk.getContext()
                    val callBundle = Bundle().apply {
                        putBinder("callback", AppCallback())
                        putString("authority", Utils.getProviderInfo(context)?.authority)
                    }
                    // A null interface or a null result gives a null result code, so no unbind is
                    // scheduled.
                    val callResult = deviceInterface?.call(0, callBundle)
                    val resultCode = callResult?.getInt("result_code")
                    if (resultCode != null && resultCode == 0) {
                        scheduleUnbind()
                    }
                }
            } catch (e: Exception) {
                LogUtils.w(TAG, "callInitialCompat: remote exception")
            }
        }

        @Throws(IOException::class, XmlPullParserException::class)
        private fun callInitialRemote() {
            val callBundle = Bundle()
            // With no provider info or no metadata the type is -1, and metadata without the key
            // gives 0.
            val mdProviderType = Utils.getProviderInfo(DeviceSdk.getContext())?.metaData?.getInt(
                "oplus.devicecards.provider",
                0
            ) ?: -1

            callBundle.putLong(
                "xml_version",
                getConfigManager().getXmlVersion(mdProviderType)
            )
            callBundle.putBinder("callback", AppCallback())
            try {
                val resultBundle = deviceInterface?.call(
                    196609,
                    callBundle
                )
                val resultCode = resultBundle?.getInt("result_code")
                LogUtils.d(
                    TAG,
                    "resultCode $resultCode"
                )
                if (resultCode != null && resultCode == 0) {
                    scheduleUnbind()
                }
                synchronized(DeviceSdk.getCallbacks()) {
                    DeviceSdk.getCallbacks().forEach {
                        // When the call returns no Bundle, callbacks receive 1 in place of the
                        // missing code.
                        it.onStateChanged(resultCode ?: 1)
                    }
                }
            } catch (t: Throwable) {
                // Throwable is caught, so errors from the remote call are logged instead of ending
                // the executor task; only an Exception's message is included.
                LogUtils.w(TAG, "something error when remote call, ${if (t is java.lang.Exception) t.message else ""}")
            }
        }
    }

    // 无设备时延时 10 秒解绑服务
    private val unbindTimer = Timer()
    fun scheduleUnbind() {
        // The task is scheduled only when there are no devices at this moment.
        if (!hasDevices()) {
            LogUtils.i(TAG, "start unbind task.")
            unbindTimer.schedule(object : TimerTask() {
                override fun run() {
                    // Both conditions are checked again when the timer fires, because devices or
                    // listeners may appear, or the connection may change, during the 10 seconds.
                    if (!hasDevices() && connectionState == STATE_CONNECTED) {
                        unbindDeviceService()
                    }
                }
            }, 10000L)
        }
    }

    // 当前是否存在设备
    private fun hasDevices(): Boolean {
        if (DeviceInfoManager.getDevices().isEmpty()) {
            return false
        }
        // Devices count only if the list is non-empty and at least one listener exists, so three
        // devices with zero listeners still return false.
        return DeviceSdk.getListenerCount() > 0
    }

    /**
     * 建立回调函数
     */
    class AppCallback : DeviceAppCallbackInterface.Stub() {
        override fun call(code: Int, params: Bundle?): Bundle? {
            LogUtils.i(TAG, "callback: $code")
            var bundle: Bundle? = Bundle()
            synchronized(DeviceSdk.getCallbacks()) {
                DeviceSdk.getCallbacks().forEach {
                    // Each callback is called in order, and only the last one's Bundle is kept.
                    // With no callbacks, the empty Bundle is returned. A null params is replaced
                    // by an empty Bundle for each handler.
                    bundle = it.handleEvent(code, params ?: Bundle())
                }
            }
            return bundle
        }
    }

    // 单线程执行初始远程调用
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmName("configManagerInstance")
    private fun getConfigManager(): ConfigurationManager {
        return configManager
    }

    interface IServiceConnectionCallback

    companion object {
        private const val TAG = "DeviceServiceConnection"

        // 连接状态
        private const val STATE_CONNECTED = 1
        private const val STATE_UNBOUND = 2
        private const val STATE_BINDING = 3
        private const val STATE_DESTROYING = 4
    }
}
