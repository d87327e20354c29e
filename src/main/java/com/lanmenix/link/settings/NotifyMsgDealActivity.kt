/*
 * Routes a tapped notification to the right screen and then finishes. `initData` starts a
 * 15-second timeout and then either handles the intent at once or, when
 * `GlobalParas.statisticsEnabled` is set, calls `ApDeviceManager.onConnected()` and waits for
 * message 624 or 625 in `handleMessage`. Handling reads the "id" extra: with no id it opens the
 * scene log, and otherwise it binds a device for that id and opens that device's home. Every path
 * that finishes the screen (timeout, failure message, scene log, query success or error) first
 * calls `openHomeIfAbsent`, so a `MainActivity` is left behind this screen.
 */
package com.lanmenix.link.settings

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.iot.common.GlobalParas
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.mvp.IBaseView
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.link.devices.ApDeviceManager
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.devices.IProductDeviceManager
import com.lanmenix.link.LinkApplication
import com.lanmenix.link.home.MainActivity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class NotifyMsgDealActivity : BaseAbstractActivity(), IBaseView {
    /**
     * Set by whichever of message 624 or 625 arrives first, so only that one is acted on and any
     * later one returns early; the timeout does not read it.
     */
    private var handled: Boolean = false

    override fun getLayoutResID(): Int {
        return com.lanmenix.R.layout.activity_notifiy_msg_deal
    }

    /**
     * Opens the device home for the device id carried by the intent, or the scene log when there is none.
     */
    private fun dealTuyaMsg() {
        val devId = IntentUtils.getStringExtra(intent, "id")

        LogUtil.e("loading dealTuyaMsg， devId：$devId", LogPath.commonPath)
        if (TextUtils.isEmpty(devId)) {
            openSceneLog()
        } else {
            queryDeviceAndOpen(devId)
        }
    }

    override fun initData() {
        LogUtil.e(
            "loadingWifiDeviceFlag ? ${GlobalParas.statisticsEnabled}",
            LogPath.commonPath
        )
        // Started before any loading begins, so the screen still closes after 15 seconds if no
        // result message arrives or the device query never emits.
        startLoadingTimeout()
        if (GlobalParas.statisticsEnabled) {
            // In this branch the intent is not read here; `dealTuyaMsg` runs only once a 624
            // message reaches `handleMessage`.
            ApDeviceManager.getInstance(this).onConnected()
        } else {
            dealTuyaMsg()
        }
    }

    override fun handleMessage(message: BaseMessage<*>?) {
        super.handleMessage(message)
        when (message?.type) {
            // device loading finished successfully
            624 -> {
                if (handled) {
                    return
                }
                handled = true
                LogUtil.e("loading succ ", LogPath.commonPath)
                dealTuyaMsg()
            }
            // device loading failed
            625 -> {
                if (handled) {
                    return
                }
                handled = true;
                LogUtil.e("loading fail， finish ", LogPath.commonPath)
                openHomeIfAbsent()
                finish()
            }
        }
    }

    private fun startLoadingTimeout() {
        Observable.timer(15, TimeUnit.SECONDS).`as`(ObservableUtils.ioToMainConverter()).`as`(AutoDisposeUtils.autoDispose(lifecycleOwner))
            .subscribe(Consumer {
                LogUtil.e("loading timeout， finish ", LogPath.commonPath)
                openHomeIfAbsent()
                finish()
            })
    }

    private fun openHomeIfAbsent() {
        // True if any activity in the application's stack is a `MainActivity`; only when none is
        // found is the home route opened.
        val exist = LinkApplication.getInstance().activityStack.any { it is MainActivity }
        if (!exist) {
            LogUtil.e("loading openHome ", LogPath.defaultPath)
            ARouter.getInstance().build("/link/HOME_SCREEN").navigation()
        }
    }

    private fun openSceneLog() {
        LogUtil.e("loading jump to SceneLogActivity", LogPath.commonPath)
        openHomeIfAbsent()
        ARouter.getInstance().build("/smartHome/SceneLogActivity").navigation()
        finish()
    }

    private fun queryDeviceAndOpen(devId: String) {
        // This `Device`, with a fixed type and name, only selects a manager through
        // `getDeviceManagerFor` and is passed to `bindDevice` with the id; the page that opens is
        // for the `Device` emitted by the observable.
        val smartPlug: Device = Device()
        smartPlug.deviceType = DeviceType.SMART_OUTLET
        smartPlug.name = "realme Smart Plug"
        val deviceManager: IProductDeviceManager<*> =
            DeviceManager.getDeviceManagerFor(LibApp.getContext(), smartPlug)
        // `bindDevice` may return null; then neither callback is subscribed and only the 15-second
        // timeout closes the screen.
        val observable: Observable<Device>? = deviceManager.bindDevice(smartPlug, devId)
        observable?.`as`(ObservableUtils.ioToMainConverter())?.`as`(AutoDisposeUtils.autoDispose(lifecycleOwner))?.subscribe(Consumer { device ->
            LogUtil.e("loading query device succ， ${device.mac}", LogPath.commonPath)
            openHomeIfAbsent()
            DeviceManager.openDeviceHome(this, device)
            finish()
        }, Consumer {
            LogUtil.e("loading query device fail， ${it.message}", LogPath.commonPath)
            it.printStackTrace()
            openHomeIfAbsent()
            finish()
        })
    }
}
