/*
 * Shows a location prompt while location permission or GPS is missing, and finishes itself once
 * both are in place. onCreate registers the event bus wrapper and the permission helper, builds a
 * dialog marked not cancelable, then requests permission. The request's callbacks decide whether
 * to finish or to show the dialog. onRestart repeats the request, so coming back from the settings
 * screens checks the state again.
 */
package com.lanmenix.link.location

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusWrapper
import com.lanmenix.iot.common.eventbus.IHandlerEventBus
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.permission.PermissionConstant
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.PermissionHelper
import com.lanmenix.iot.common.utils.PermissionUtil
import com.lanmenix.link.location.entity.GpsStateEvent
import org.greenrobot.eventbus.EventBus

class ReadyLocationDialogActivity : AppCompatActivity(), IHandlerEventBus{

    lateinit var eventBusWrapper: EventBusWrapper
    lateinit var commonDialog: CommonDialog
    lateinit var permissionHelper: PermissionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.debugAndSave("KeepLocationPermissionDialogActivity:onCreate", LogPath.sportDir)
        super.onCreate(savedInstanceState)
        eventBusWrapper = EventBusWrapper()
        eventBusWrapper.register(this)
        permissionHelper = PermissionHelper()
        permissionHelper.register(this)
        // The dialog must be built before requestLocationPermission at the end of onCreate. Its
        // callbacks read the lateinit commonDialog and would throw if it were still unset.
        commonDialog = CommonDialog.Builder(this)
            .setTitle(R.string.sport_location_restricted_reminder)
            .setMessage(R.string.sport_your_device_start_sport_need_location_permission)
            .setCancelable(false)
            .setPositiveButton(resources.getString(R.string.realme_common_go_set)) { _, _ ->
                if (!PermissionUtil.allPermissionsGranted(*PermissionConstant.getLocationPermissions())){
                    // go to set if deny or cancel Permanent
                    PermissionUtil.openAppSettings(this)
                }else{
                    // Reached only when every location permission is granted, so the remaining gap
                    // is GPS.
                    AppUtil.openGpsSettings(this, 1)
                }
            }
            .setNegativeButton(LibApp.getContext().getString(R.string.cancel)) { _, _ ->
                LogUtil.debugAndSave(
                    "KeepLocationPermissionDialogActivity:clickLeftButton",
                    LogPath.sportDir
                )
                // Cancel closes both the dialog and the activity without asking again.
                commonDialog.dismiss()
                this.finish()
            }.create()
        commonDialog.setCancelableOnTouchOutside(false)
        requestLocationPermission()
    }

    /**
     * 检查并申请开启GPS
     */
    fun requestLocationPermission() {
        permissionHelper.requestPermissions(PermissionConstant.getLocationPermissions(), true,false,null,
            object : PermissionHelper.PermissionCallBack {
                override fun onGranted() {
                    // The grant is posted on the default EventBus before the GPS check, so
                    // listeners hear of it whether or not GPS is on.
                    EventBus.getDefault().post(GpsStateEvent(0, true))
                    if (PermissionUtil.isGpsEnabled(LibApp.getContext())) {
                        // The isShowing checks keep show and dismiss from running twice when
                        // onRestart repeats the request.
                        if (commonDialog.isShowing) commonDialog.dismiss()
                        this@ReadyLocationDialogActivity.finish()
                    } else {
                        if (!commonDialog.isShowing) commonDialog.show()
                    }
                }

                override fun onDenied(deniedPermissions: MutableList<String>, nonAskPermissions: MutableList<String>) {
                    super.onDenied(deniedPermissions, nonAskPermissions)
                    if (!commonDialog.isShowing) commonDialog.show()
                }
            }
        )
    }

    /**
     * Runs when the activity returns after being stopped, for example from the settings screens,
     * so permission and GPS are checked again.
     */
    override fun onRestart() {
        super.onRestart()
        LogUtil.debugAndSave("KeepLocationPermissionDialogActivity:onRestart", LogPath.sportDir)
        requestLocationPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debugAndSave("KeepLocationPermissionDialogActivity:onDestroy", LogPath.sportDir)
        eventBusWrapper.unregister()
    }

    override fun handleMessage(msgEvent: BaseMessage<*>) {
    }
}
