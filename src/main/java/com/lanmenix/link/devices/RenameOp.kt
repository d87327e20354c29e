/*
 * Copies a Bluetooth headset's system alias into its stored device record as the new show name,
 * but only when the user is logged in and the device runs Android R or later. The function finds
 * the stored record by MAC and keeps it only if its type is 3 and its show name differs from the
 * alias. With network and analytics enabled, it uploads the record, and the upload's Boolean
 * result decides whether notifications go out. Otherwise it saves the record as not uploaded and
 * notifies at once.
 */
package com.lanmenix.link.devices

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.device.LinkDeviceManager
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.remotecontroller.IotTextFunction
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.Util
import io.reactivex.Observable

fun renameHeadsetBackground(context: Context?, aliasDevice: BluetoothDevice?) {
    val isLogin: Boolean = AccountManagerWrapper.isLoggedIn()
    if (context != null && aliasDevice != null && !TextUtils.isEmpty(aliasDevice.address) && isLogin) {
        // BluetoothDevice.alias needs API 30, so on older versions the function ends silently, and
        // the else branch's log is not written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtil.saveVerbose(
                "onAliasChange , name = " + aliasDevice.name + " , getAlias = " + aliasDevice.alias + ", mac = " + aliasDevice.address
            )
            // An empty alias would blank the stored show name, so the function stops here.
            if (TextUtils.isEmpty(aliasDevice.alias)) {
                LogUtil.saveDebug("onAliasChange return , aliasName error = " + aliasDevice.alias)
                return
            }

            // When the Optional is empty, the type is not 3 or the alias already equals the show
            // name, the stream emits nothing, so only completion happens and no rename is sent.
            DeviceDomainDataSourceHelper.getInstance()
                .loadOptionalByMac(aliasDevice.address)
                .filter { optical -> optical.isPresent }
                .map { optical -> optical.get() }
                .filter { domain -> domain.deviceType == 3 && aliasDevice.alias != domain.showName }
                .flatMap { domain ->
                    domain.setShowName(aliasDevice.alias)
                    val isNetworkAvailable: Boolean = NetworkUtil.isNetworkAvailable(LibApp.getAppContext())
                    if (isNetworkAvailable && BusImpl.analyticsEnabled) {
                        // The Boolean result is paired with the record, so the subscriber notifies
                        // only when the upload reported true.
                        return@flatMap LinkDeviceManager.uploadDevice(domain)
                            .map { Pair(domain, it) }
                    }

                    // Keep the rename locally, marked as not uploaded, and notify right away
                    domain.setUpload(0)
                    DeviceDomainDataSourceHelper.getInstance().saveDeviceBlocking(domain)

                    val textFunction =
                        IotTextFunction("EXTRA_DEVICE_RENAME", domain.getShowName())
                    val device = Util.toDeviceWithBindTime(domain)
                    RemoteControllerHelper.sendReceiverCommand(
                        device,
                        textFunction
                    )
                    EventBusHelper.post(RemoteMessage<Device, Nothing>(119, device))

                    // False tells the subscriber that the rename command and event 119 were
                    // already sent here, so they are not sent twice.
                    return@flatMap Observable.just(Pair(domain, false))
                }
                .`as`(ObservableUtils.ioToMainConverter<Pair<DeviceDomain, Boolean>>())
                .subscribe(
                    { pair ->
                        LogUtil.saveDebug("renameHeadsetBackground result  , " + pair.second +"  " +  pair.first)
                        // A false upload result leaves the show name changed in memory but sends
                        // no rename command or event.
                        if (pair.second){
                            val textFunction =
                                IotTextFunction("EXTRA_DEVICE_RENAME", pair.first.getShowName())
                            RemoteControllerHelper.sendReceiverCommand(
                                Util.toDeviceWithBindTime(pair.first),
                                textFunction
                            )
                            EventBusHelper.post(
                                RemoteMessage<Device, Nothing>(
                                    119,
                                    Util.toDeviceWithBindTime(pair.first)
                                )
                            )
                        }
                    }, { t ->
                        LogUtil.saveDebug("renameHeadsetBackground exception , " + t.message)

                    })

        }
    } else {
        // This line logs a null context or device, an empty address or a logged-out user, but not
        // an SDK below R.
        LogUtil.saveDebug("onAliasChange return , isLogin = " + isLogin + ", osVersion = " + Build.VERSION.SDK_INT + " , aliasDevice = " + aliasDevice)
    }

}
