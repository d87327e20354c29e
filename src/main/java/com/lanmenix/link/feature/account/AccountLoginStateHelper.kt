/*
 * Links account lifecycle events to app-wide reactions. After a login or a data sync, it brings
 * the main screen back if any activity is open; a login also refreshes product config, security
 * logging and geofences. A kick-out clears the stored export keys, account preferences, the avatar
 * file, the database and the primary watch. Session expiry does nothing, and a token update is
 * passed on through the event bus.
 */
package com.lanmenix.link.feature.account

import android.content.Context
import android.content.Intent
import com.lanmenix.iot.account.IAccountStateListener
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.geofence.GeofenceHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.log.SecurityLogUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.LinkApplication
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.home.MainActivity
import java.io.File

class AccountLoginStateHelper {
    companion object {

        fun init() {
            // Registers a single anonymous listener, so the private helper inside it is reachable
            // only from these callbacks.
            accountHelper.addStateListener(object : IAccountStateListener {

                override fun onLogin() {
                    LinkApplication.getApp().run {
                        // The main screen is relaunched before the product config fetch, security
                        // log setup and geofence refresh start.
                        startMainActivityIfStacked()
                        DeviceManager.fetchProductConfigAsync(this, true, null)
                        SecurityLogUtil.initialize(this)
                        GeofenceHelper.refresh()
                    }
                }

                override fun onKickedOut() {
                    SPUtils.remove("export_data_time")
                    SPUtils.remove("export_data_url")
                    clearAccountData()
                    // Runs after clearAccountData, so the primary watch is removed only once
                    // preferences, the avatar and the database are cleared.
                    clearMainDeviceInfo()
                }

                // Session expiry causes no cleanup here; only onKickedOut removes local data.
                override fun onSessionExpired() {}

                override fun onDataSynced() {
                    LinkApplication.getApp().run {
                        startMainActivityIfStacked()
                    }
                }

                // 仅在已有页面时重新拉起主页
                private fun Context.startMainActivityIfStacked() {
                    // Checks the app's list of tracked activities rather than the receiver; when
                    // none are open, nothing is launched.
                    val activities = LinkApplication.getApp().activities
                    if (activities.isNotEmpty()) {
                        val intent = Intent(this, MainActivity::class.java)
                        // The receiver is the application context, and starting an activity from
                        // outside an activity needs FLAG_ACTIVITY_NEW_TASK.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }

                override fun onTokenUpdated(oToken: String) {
                    // Passes the new token on as a BaseMessage tagged 21000 to every subscriber of
                    // that message type.
                    EventBusHelper.post(BaseMessage(21000, oToken))
                }
            })
        }


        private fun clearMainDeviceInfo() {
            // Only the WATCH primary device is looked up; when there is none, it is logged as null
            // and nothing is removed.
            val mainDevice: BleDevice? =
                DeviceManager.getPrimaryDevice(DeviceType.WATCH) as BleDevice?
            LogUtil.debugCallerAndSave("账号登出需要清除sp缓存的主设备信息---》$mainDevice", LogPath.LOG_DIR)
            if (mainDevice != null) {
                DeviceManager.removePrimaryDevice(mainDevice.deviceType, mainDevice)
            }
        }

        private fun clearAccountData() {


            LinkApplication.getApp().run {
                LogUtil.debugAndSave("logout", LogPath.bugDir)
                // These keys are overwritten with empty strings rather than removed.
                SPUtils.put(this, "STORE_INFO", "")
                SPUtils.put(this, "realmeId", "", true)
                SPUtils.put(this, "FAMILY_ADDRESS", "", true)

                // 删除个人头像文件
                val file = File(CacheHelper.getHeadPhotoPath())
                if (file.exists()) {
                    file.delete()
                }

                DBDataSourceProxy.clearAll()
            }

        }
    }
}
