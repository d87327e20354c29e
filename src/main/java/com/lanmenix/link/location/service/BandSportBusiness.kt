/*
 * Handles watch-sport side effects for SportLocationService: ending a sport when a watch stays
 * disconnected, and telling waiting watches the location outcome. A broadcast receiver, registered
 * in init, schedules a per-MAC stop task when a disconnect state arrives and cancels it on
 * reconnect. The companion method sends that same broadcast. Devices queued through
 * addPendingDevice stay in pendingDevices until onLocationReady sends each a command and clears
 * the map, or checkLocationReady reports missing GPS or permission to them. Every command goes
 * through the watch device manager proxy; release unregisters the receiver and must therefore run
 * only once.
 */
package com.lanmenix.link.location.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import com.lanmenix.iot.common.BaseDeviceManagerProxy
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.devices.ParcelableDevice
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.ParcelableConfig
import com.lanmenix.iot.common.permission.PermissionConstant
import com.lanmenix.iot.common.sport.DeviceSportControlCmd
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.NotificationUtils
import com.lanmenix.iot.common.utils.PermissionUtil
import com.lanmenix.iot.common.utils.SportUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.ReadyLocationDialogActivity
import java.io.Serializable

/**
 * 手表运动相关业务逻辑
 */
class BandSportBusiness(val service: SportLocationService) {
    
    /**
     * 2 × 60 × 1000 = 120000 ms, so a watch must stay disconnected two minutes before its sport is
     * stopped.
     */
    private val timeoutMillis: Long = 2 * 60L * 1000L
    /**
     * Keyed by MAC so the reconnect branch can find the exact Runnable instance that the
     * disconnect branch posted.
     */
    private val pendingRunnables = mutableMapOf<String, Runnable>()
    /**
     * Keyed by MAC, so adding the same watch twice replaces its entry instead of duplicating it.
     */
    private val pendingDevices = mutableMapOf<String, Device>()
    private lateinit var deviceManagerProxy: BaseDeviceManagerProxy

    /**
     * Bound to the main looper, so the timeout tasks and the delayed notification run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.lanmenix.link.Bluetooth.Disconnect.EndSport" == intent.action) {
                //蓝牙断连广播
                val device = IntentUtils.getSerializableExtra(intent, "device_connect_extra_bundle") as Device?
                    ?: return
                // Only devices that SportUtil.isTorres accepts get timeout handling; all others
                // are ignored.
                if (!SportUtil.isTorres(device)) {
                    return
                }
                val mac = device.mac
                // A missing state extra yields -1, which matches neither branch, so the broadcast
                // is ignored.
                when (IntentUtils.getIntExtra(intent, "device_connect_extra_state", -1)) {
                    0 -> {
                        //断连即启动定时结束运动任务
                        val runnable = pendingRunnables[mac] ?: Runnable {
                            service.stopSportByMac(mac)
                            LogUtil.d("断连运动动作：断连超时结束运动：mac=${mac}", LogPath.sportDir)
                        }
                        pendingRunnables[mac] = runnable
                        handler.postDelayed(runnable, timeoutMillis)
                        LogUtil.d("断连运动动作：断连设置超时结束运动任务：mac=${mac}", LogPath.sportDir)
                    }
                    1 -> {
                        //设备重连，结束定时结束运动任务
                        pendingRunnables[mac]?.let {
                            handler.removeCallbacks(it)
                            LogUtil.d("断连运动动作：超时之内又连上移除超时任务：mac=${mac}", LogPath.sportDir)
                        }
                    }
                }
            }
        }

    }

    init {
        val intentFilter = IntentFilter().apply {
            addAction("com.lanmenix.link.Bluetooth.Disconnect.EndSport")
        }
        AppUtil.registerReceiverCompat(service, receiver, intentFilter, false)
        // Proxy for watch-type devices; sendControlCmd sends all device commands through it.
        deviceManagerProxy = BaseDeviceManagerProxy.getOrCreate(service, DeviceType.WATCH)
    }

    fun release() {
        service.unregisterReceiver(receiver)
        // Removing through the iterator clears the map while walking it without a
        // ConcurrentModificationException, and each pending stop task is cancelled first.
        val iterator = pendingRunnables.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            handler.removeCallbacks(entry.value)
            iterator.remove()
        }
        pendingDevices.clear()
    }

    fun postDelayed(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }

    fun addPendingDevice(device: Device) {
        val mac = device.mac
        // The check runs right away, so if location is not ready this device and all others
        // already waiting are notified at once.
        pendingDevices[mac] = device
        checkLocationReady()
    }

    /**
     * 检查定位是否就绪
     */
    fun checkLocationReady(): Boolean {
        // Returns true only when GPS is on and all location permissions are granted; either gap
        // shows a notification and notifies the waiting devices.
        val gpsEnable = PermissionUtil.isGpsEnabled(LibApp.getContext())
        val locationPermissionsEnable = PermissionUtil.allPermissionsGranted(*PermissionConstant.getLocationPermissions())
        if (gpsEnable && locationPermissionsEnable) {
            LogUtil.d("定位准备就绪，等待定位成功通知的设备", LogPath.sportDir)
        } else {
            //未始终允许定位权限，弹通知栏
            LogUtil.d("无始终允许定位权限，弹通知栏", LogPath.sportDir)
            val title: String = service.resources.getString(R.string.sport_location_restricted_reminder)
            val content: String = service.resources.getString(R.string.sport_your_device_need_keep_location)
            val intent = Intent(service, ReadyLocationDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Shown through the main-thread handler 1000 ms later; the intent carries
            // FLAG_ACTIVITY_NEW_TASK because it starts an activity from a service context.
            postDelayed({
                NotificationUtils.updateNotificationContent(
                    service,
                    title,
                    content,
                    R.mipmap.ic_launcher_me,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }, 1000)
            // GPS off takes precedence: with both GPS and permission missing, only command 3 with
            // false is sent. Devices stay queued after either branch, so a later onLocationReady
            // still reaches them.
            if (!gpsEnable) {
                //GPS未开
                for ((_, device) in pendingDevices) {
                    sendLocationFailure(device, false)
                }
            } else if (!locationPermissionsEnable) {
                //不是始终允许
                for ((_, device) in pendingDevices) {
                    sendLocationSuccess(device, false)
                }
            }
            return false
        }
        return true
    }

    /**
     * 定位成功
     */
    fun onLocationReady() {
        // 给等待手表运动动作的设备，发送定位成功
        if (pendingDevices.isNotEmpty()) {
            LogUtil.d("定位成功，通知设备", LogPath.sportDir)
            // Each waiting device gets command 3 with true, and the map is cleared only
            // afterwards, so every device is notified once per ready event.
            for ((_, device) in pendingDevices) {
                sendLocationFailure(device, true)
            }
            pendingDevices.clear()
        }
    }

    fun sendLocationSuccess(device: Device, isLocationReady: Boolean) {
        // Command code 4, with the readiness flag as the parameter.
        sendControlCmd(device, 4, isLocationReady)
    }

    fun sendLocationFailure(device: Device, isLocationReady: Boolean) {
        // Command code 3, with the readiness flag as the parameter.
        sendControlCmd(device, 3, isLocationReady)
    }

    /**
     * 给设备发送指定的指令
     */
    fun sendControlCmd(device: Device, command: Int, param: Any?) {
        // runWhenConnected defers the send until the proxy is connected; a RemoteException is only
        // printed, and the command is not retried.
        deviceManagerProxy.runWhenConnected(Runnable { 
            try {
                deviceManagerProxy.getDelegate().sendDeviceControlCmd(
                    ParcelableDevice(device), ParcelableConfig(DeviceSportControlCmd(command, param))
                )
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        })
    }

    companion object {
        // 通知设备连接状态
        fun sendConnectStateBroadcast(device: Device?, deviceConnectState: Int) {
            val intent = Intent()
            intent.action = "com.lanmenix.link.Bluetooth.Disconnect.EndSport"
            val bundle = Bundle()
            bundle.putSerializable("device_connect_extra_bundle", device as Serializable?)
            intent.putExtras(bundle)
            intent.putExtra("device_connect_extra_state", deviceConnectState)
            LibApp.getContext().sendBroadcast(intent)
        }
    }
}
