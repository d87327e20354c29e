/*
 * Checks whether any device in a list has a firmware update, using a Bluetooth pass and a Wi-Fi
 * pass that each end in a single Boolean callback. The Bluetooth pass sends version requests
 * through OtaHelper. It then waits for other code to report each answer through
 * onBleFirmwareResult or onBleNoUpdate, and checkBleFinish reports once no entry is pending. The
 * Wi-Fi pass fetches firmware info for each device and counts the replies in a map kept for that
 * run. startOtaUpdate runs both passes and passes every per-device hit and every final result to
 * all callbacks registered by tag.
 */
package com.lanmenix.link.devices.ota

import android.content.Context

import androidx.core.util.Consumer

import com.lanmenix.iot.common.callback.IFirmwareVersionCallback
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes
import com.lanmenix.iot.common.ota.OtaHelper
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.link.devices.BluetoothDeviceManager
import com.lanmenix.link.devices.DeviceManager

import io.reactivex.android.schedulers.AndroidSchedulers

class OtaUpdateUtils {
    /**
     * Keyed by MAC; a Bluetooth device gets an entry only when its version request is sent, and it
     * stays DEFAULT until an answer arrives.
     */
    private val bleReqStates: LinkedHashMap<String, BleReqState> = linkedMapOf()
    /**
     * Holds the Bluetooth domains of the current run, each null until its result arrives; its size
     * is compared with bleReqStates to tell when every sent request has a state.
     */
    private val bleDomainResults: LinkedHashMap<DeviceDomain, DfuFirmwareBeanRes?> = linkedMapOf()
    /**
     * Holds the Wi-Fi domains of the current run; a value is stored only when a reply reports an
     * available update.
     */
    private val wifiDomainResults: LinkedHashMap<DeviceDomain, DfuFirmwareBeanRes?> = linkedMapOf()

    enum class BleReqState {
        DEFAULT, IS_NEED_UPDATE, IS_NOT_UPDATE
    }

    /**
     * Compared with upgradeStatus in Wi-Fi replies: 1 counts as an update, 0 as none, and any
     * other value records nothing.
     */
    private val successStatus = 1
    private var failStatus = 0

    private var bleUpdateStateListener: BleUpdateStateListener? = null
    private var wifiUpdateStateListener: WiFiUpdateStateListener? = null
    private var bleFinishCallback: Consumer<Boolean>? = null

    /**
     * A domain with no known firmware version is dropped from this run and only has its version
     * read over Bluetooth, so it cannot hold up or change the final result.
     */
    private fun dispatchBleDomain(
        context: Context,
        domain: DeviceDomain,
        upgradeType: Int
    ) {
        if (domain.firmwareVersion.isNullOrEmpty()) {
            bleDomainResults.remove(domain)
            queryBleFirmwareVersion(context, domain)
        } else {
            bleReqStates[domain.macAddress] = BleReqState.DEFAULT
            sendOtaVersionRequest(context, domain, upgradeType)
        }
    }

    private fun sendOtaVersionRequest(
        context: Context,
        domain: DeviceDomain,
        upgradeType: Int
    ) {
        val device = Util.toDevice(domain)
        LogUtil.debugCallerAndSave(
            "sendHttpOtaVersion--->otaModeVersion" + domain.firmwareVersion,
            LogPath.dfuDir
        )
        device.otaModeVersion = domain.firmwareVersion
        OtaHelper.checkNeedUpdateDefault(context, device, upgradeType)
    }

    /**
     * Each pending domain whose MAC matches is marked as needing an update and gets its result
     * stored, and the listener is told at once; the finish check runs afterwards.
     */
    fun onBleFirmwareResult(benRes: DfuFirmwareBeanRes) {//ota版本查询结果
        for (domainEntry in bleDomainResults) {
            if (domainEntry.key.macAddress == benRes.deviceMac) {
                bleReqStates[domainEntry.key.macAddress] = BleReqState.IS_NEED_UPDATE
                domainEntry.setValue(benRes)
                val map = hashMapOf<DeviceDomain, DfuFirmwareBeanRes>()
                map[domainEntry.key] = benRes
                bleUpdateStateListener?.onBleUpdateState(Pair(domainEntry.key.macAddress,Pair(domainEntry.key,benRes)))
                LogUtil.debug(
                    "OtaUpdateUtils--->getBleRequestOtaVersion" + benRes,
                    LogPath.dfuLogDir
                )
            }
        }
        checkBleFinish()
    }

    fun onBleNoUpdate(bleMac: String) {//ota版本查询结果
        LogUtil.debug("OtaUpdateUtils--->getBleRequestNoOta   $bleMac", LogPath.dfuLogDir)
        // blockingFirst waits on the calling thread for the database lookup; a MAC that is unknown
        // or not pending in the current run changes no state but still runs the finish check.
        val optional = DeviceDomainDataSourceHelper.getInstance()
            .queryOptionalByMac(bleMac).blockingFirst()
        if (optional.isPresent && bleReqStates.containsKey(optional.get().macAddress)) {
            bleReqStates[optional.get().macAddress] = BleReqState.IS_NOT_UPDATE
        }
        checkBleFinish()
    }

    private fun checkBleFinish() {
        LogUtil.debug(
            "OtaUpdateUtils--->checkBleFinish   ${bleReqStates.size}      ${bleDomainResults.size}",
            LogPath.dfuLogDir
        )
        // Returns early while some domain in bleDomainResults has no state entry yet.
        if (bleReqStates.size != bleDomainResults.size) return

        // Set when at least one device is still DEFAULT, and that blocks the callback. Example:
        // IS_NEED_UPDATE plus IS_NOT_UPDATE gives true, IS_NOT_UPDATE twice gives false, and any
        // DEFAULT gives no call.
        var notAllDefault = false
        var ifNeedUpdate = false
        for (bleReqState in bleReqStates) {
            if (bleReqState.value == BleReqState.DEFAULT) {
                notAllDefault = true
            } else if (bleReqState.value == BleReqState.IS_NEED_UPDATE) {
                ifNeedUpdate = true
            }
        }
        if (!notAllDefault) {//不存在DEFAULT则返回最终结果
            bleFinishCallback?.accept(ifNeedUpdate)//返回是否有ota升级
        }
    }

    /**
     * The version read back is only saved and written onto the domain; nothing re-enters the
     * current check.
     */
    private fun queryBleFirmwareVersion(context: Context, domain: DeviceDomain) {
        val bleDeviceManager = BluetoothDeviceManager.getInstance(context)
        bleDeviceManager.getFirmwareVersion(
            Util.toDevice(domain) as BleDevice,
            IFirmwareVersionCallback { version ->
                domain.firmwareVersion = version
                DeviceDomainDataSourceHelper.getInstance()
                    .updateFirmwareVersion(domain, true)//存到数据库
                    .subscribe()
            })
    }

    fun startBleUpdate(
        context: Context,
        upgradeType: Int,
        domains: List<DeviceDomain>?,
        bleUpdateStateListener: BleUpdateStateListener,
        callback: Consumer<Boolean>?,//最终返回
    ) {
        // State is cleared before the empty check, so a new call drops the pending entries of an
        // earlier run on the same instance.
        bleReqStates.clear()
        bleDomainResults.clear()
        if (domains.isNullOrEmpty()) {
            callback?.accept(false)
            return
        }

        this.bleFinishCallback = callback
        this.bleUpdateStateListener = bleUpdateStateListener

        for (domain in domains) {
            if (Util.toDevice(domain).deviceType.isBluetoothProtocol) {
                bleDomainResults[domain] = null
                dispatchBleDomain(context, domain, upgradeType)
            }
        }
        // This branch is also reached when every Bluetooth domain lacked a firmware version,
        // because those domains were removed from bleDomainResults.
        if (bleDomainResults.isEmpty()) {//用于没有蓝牙协议设备的情况
            callback?.accept(false)
        }
    }

    fun startWifiUpdate(
        context: Context,
        domains: List<DeviceDomain>?,
        wifiUpdateStateListener: WiFiUpdateStateListener,
        callback: Consumer<Boolean>?
    ) {
        this.wifiUpdateStateListener = wifiUpdateStateListener
        wifiDomainResults.clear()
        if (domains.isNullOrEmpty()) {
            callback?.accept(false)
            return
        }
        // Maps MAC to update availability; a device counts as answered once it has an entry here.
        val updateDevice: HashMap<String, Boolean> = hashMapOf()
        for (domain in domains) {
            if (Util.toDevice(domain).deviceType.isWifiProtocol) {
                wifiDomainResults[domain] = null
                requestWifiUpgradeStatus(context, domain, updateDevice, callback)
            }
        }
        if (wifiDomainResults.isEmpty()) {//用于没有WIFI协议设备的情况
            callback?.accept(false)
        }
    }

    private fun requestWifiUpgradeStatus(
        context: Context,
        domain: DeviceDomain,
        updateDevice: HashMap<String, Boolean>,
        callback: Consumer<Boolean>?
    ) {
        // Replies are observed on the main thread, so when this is started from the main thread
        // they arrive after every Wi-Fi domain is registered, and the size comparison sees the
        // full count.
        val service =
            DeviceManager.getDeviceManagerFor(context, Util.toDevice(domain)!!)
        service.fetchDfuFirmware(Util.toDevice(domain)!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it as DfuFirmwareBeanRes
                it.deviceMac = domain.macAddress
                if (it.upgradeStatus == successStatus) {
                    updateDevice[it.deviceMac!!] = true
                    wifiDomainResults[domain] = it
                    val hashMapOf = hashMapOf<DeviceDomain, DfuFirmwareBeanRes>()
                    hashMapOf[domain] = it
                    wifiUpdateStateListener?.onWifiUpdateState(hashMapOf)
                } else {
                    // A status other than 1 or 0 adds no entry, so the device never counts as
                    // answered and the final callback does not fire.
                    if (it.upgradeStatus == failStatus) {
                        updateDevice[it.deviceMac!!] = false
                    }
                }
                // Fires once the entry count equals the number of Wi-Fi domains. Example: with 2
                // domains, the first replies with status 1 and the second errors; the sizes reach
                // 2 and 2, and the callback gets true.
                if (wifiDomainResults.size == updateDevice.size) {            //所有设备请求结束返回最终结果
                    var result = false
                    for ((_, bool) in updateDevice) {                   //有至少一个ota可用更新则为 true
                        if (bool) {
                            result = true
                            break
                        }
                    }
                    callback?.accept(result)                                    //返回结果 是否有可升级的ota
                }
            }, {
                LogUtil.debug("getWiFiUpdate--->设备解析错误   domain：$domain", LogPath.dfuDir)
                // An error counts as no update for that MAC and then runs the same completion
                // check.
                updateDevice[domain.macAddress] = false                 //ota查询出错 算做不可用更新
                if (wifiDomainResults.size == updateDevice.size) {
                    callback?.accept(updateDevice.containsValue(true))
                }
            })
    }


    /**
     * Callbacks stay registered after a run ends, and a repeated tag replaces its callback, so
     * each registered tag hears every later result.
     */
    private var tagCallbacks = HashMap<String, Consumer<Boolean>>()

    fun startOtaUpdate(
        context: Context,
        upgradeType: Int,
        domainList: List<DeviceDomain>,
        tag: String,
        callback: Consumer<Boolean>
    ) {
        // A tag callback can be called many times: true for each device found with an update, then
        // once with the Bluetooth final result and once with the Wi-Fi final result. An empty list
        // gives false twice.
        tagCallbacks[tag] = callback
        startBleUpdate(
            context,
            upgradeType,
            domainList,
            bleUpdateStateListener = object : BleUpdateStateListener {
                override fun onBleUpdateState(bleDevicePair: Pair<String, Pair<DeviceDomain, DfuFirmwareBeanRes>>) {
                    for (tagCallback in tagCallbacks) {
                        tagCallback.value.accept(true)
                    }
                }
            }
        ) { updated ->
            for (tagCallback in tagCallbacks) {
                tagCallback.value.accept(updated)
            }
        }
        startWifiUpdate(context, domainList,
            object : WiFiUpdateStateListener {
                override fun onWifiUpdateState(wifiDeviceMap: HashMap<DeviceDomain, DfuFirmwareBeanRes>) {
                    for (entry in wifiDeviceMap) {
                        if (entry.value != null) {
                            for (tagCallback in tagCallbacks) {
                                tagCallback.value.accept(true)
                            }
                        }
                    }
                }
            }
        ) { updated ->
            for (tagCallback in tagCallbacks) {
                tagCallback.value.accept(updated)
            }
        }
    }

    interface BleUpdateStateListener {
        fun onBleUpdateState(bleDevicePair: Pair<String, Pair<DeviceDomain, DfuFirmwareBeanRes>>)
    }

    interface WiFiUpdateStateListener {
        fun onWifiUpdateState(wifiDeviceMap: HashMap<DeviceDomain, DfuFirmwareBeanRes>)
    }

    /**
     * Holds a single shared instance, so tag callbacks and run state are shared by all callers
     * that use it.
     */
    object OtaUtils {
        val updateUtils: OtaUpdateUtils = OtaUpdateUtils()
    }
}
