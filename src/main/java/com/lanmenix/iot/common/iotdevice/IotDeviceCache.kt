/*
 * Maps each controller MAC to the sub-devices linked to it, keeping the lists in an in-memory map,
 * in per-user local storage through SPUtils, and on the server. Server lookups pass through
 * handleServerData, which either caches the list the server returns or uploads one built from
 * local devices. updateDeviceCache is the single write path: it rebuilds a list from MACs checked
 * against the local device database and stores a snapshot. getDevices falls back to stored JSON
 * when memory is empty, and EventBus bind and unbind messages keep the map current, with all map
 * access held under this object's monitor.
 */
package com.lanmenix.iot.common.iotdevice

import android.text.TextUtils
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.api.iotdevice.IotDeviceApiHelper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.iotdevice.IotDevice
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.Util
import io.reactivex.Observable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException

object IotDeviceCache {
    /**
     * Keyed by controller MAC; each value list is reused in place by updateDeviceCache, so a list
     * handed out by getDevices changes whenever that controller is rewritten.
     */
    private val deviceListCache: MutableMap<String, MutableList<Device>> = mutableMapOf()

    init {
        // Registering here means onReceiveIotDevices starts getting messages the first time this
        // object is touched.
        EventBusHelper.register(this)
    }

    /**
     * Fetches the server records for the given controller MACs and resolves to the result of
     * handleServerData, which is the upload result or a synthetic success.
     */
    fun getServerDevicesAndUploadIfNeed(macList: List<String>): Observable<NetResult<Boolean>> {
        var observable: Observable<NetResult<Boolean>> = IotDeviceApiHelper.getIotDevices(macList).flatMap { netResult: NetResult<List<IotDevice>> ->
            handleServerData(macList, netResult.data)
        }
        return observable
    }

    /**
     * Loads all local devices, keeps only those whose names pass isValidControllerName, and syncs
     * their MACs with the server; failures are only logged.
     */
    fun observeDeviceDomains() {
        DeviceDomainDataSourceHelper.getInstance()
            .loadAllDevices()
            .subscribe { deviceDomains: List<DeviceDomain>? ->
                val macs = ArrayList<String>()
                if (deviceDomains != null) {
                    for (domain in deviceDomains) {
                        if (IotControllerHelper.isValidControllerName(domain.name)) {
                            macs.add(domain.macAddress)
                        }
                    }
                }
                // Skips the network round trip entirely when no controller is bound.
                if (macs.size > 0) {
                    IotDeviceApiHelper.getIotDevices(macs).flatMap { netResult: NetResult<List<IotDevice>> ->
                        handleServerData(macs, netResult.data)
                    }.subscribe(
                        { netResult: NetResult<Boolean>? ->
                            LogUtil.saveVerbose("getServerDevicesAndUploadIfNeed no param  isSuccess ?  " + netResult?.data)
                        },
                        { throwable: Throwable ->
                            LogUtil.saveVerbose("getServerDevicesAndUploadIfNeed no param  exception " + throwable.message)
                        }
                    )
                }
            }
    }

    /**
     * A server record with a null deviceList counts as missing, so a locally built record is
     * queued for upload; a non-null list, even an empty one, overwrites the cache directly.
     */
    private fun handleServerData(macs: List<String>, iotDevices: List<IotDevice>?): Observable<NetResult<Boolean>> {
        // Every queued record gets this same list of local MACs, so all pending controllers are
        // uploaded with identical contents.
        val curMacs = collectDomainMacs()
        val pendingDevices: MutableList<IotDevice> = ArrayList()
        // A null server payload makes every requested MAC pending, the same as if each had no
        // record.
        if (iotDevices == null) {
            for (mac in macs) {
                pendingDevices.add(IotDevice(mac, curMacs))
            }
        } else {
            for (iotDevice in iotDevices) {
                if (iotDevice.deviceList == null) {// 服务器没有记录，需要上传本地记录
                    pendingDevices.add(IotDevice(iotDevice.mac, curMacs))
                } else { // 服务器上有记录，更新到缓存
                    updateDeviceCache(iotDevice.mac!!, iotDevice.deviceList)
                }
            }
        }
        if (pendingDevices.isNotEmpty()) { // 把本地所有信息都上传上去
            return IotDeviceApiHelper.uploadIotDevices(pendingDevices).doOnNext { netResult: NetResult<Boolean> ->
                LogUtil.saveVerbose("IotDeviceCache uploadIotDevices result " + netResult.data)
                // The cache is filled from the uploaded lists only when the server confirms;
                // otherwise those controllers keep whatever they held before.
                if (netResult.data == true) { // 缓存本地的
                    for (iotDevice in pendingDevices) {
                        updateDeviceCache(iotDevice.mac!!, iotDevice.deviceList)
                    }
                }
            }
        }
        // With nothing to upload, a successful result is fabricated so callers always receive one
        // NetResult.
        val netResult: NetResult<Boolean> = NetResult.success()
        netResult.data = true
        return Observable.just(netResult)
    }

    fun getDevices(mac: String): List<Device>? {
        return loadDevices(mac)
    }

    @Synchronized
    private fun loadDevices(mac: String): List<Device> {
        val devices: List<Device>? = deviceListCache[mac]
        // An empty cached list counts as a miss, so controllers without sub-devices reread storage
        // on every call.
        if (devices != null && devices.size > 0) {
            return devices
        }
        // Unparseable or absent stored data produces an empty MAC list, which still creates an
        // entry in the map.
        val idStr: String = SPUtils.get(buildCacheKey(mac), "", true)
        val deviceList: MutableList<String>? = parseSavedMacs(idStr)
        updateDeviceCache(mac, deviceList)
        // Non-null here because updateDeviceCache always stores a list for this key.
        return deviceListCache[mac]!!
    }

    private fun buildCacheKey(mac: String): String {
        // The user id is part of the key, so stored lists are kept apart per signed-in user.
        return "KEY_IOT_DEVICE_LIST_" + BusImpl.getInstance().userId + mac
    }

    private fun collectDomainMacs(): List<String> {
        val result: MutableList<String> = ArrayList()
        val deviceDomains: List<DeviceDomain>? = DeviceDomainDataSourceHelper.getInstance().allDevices
        if (deviceDomains != null && deviceDomains.size >= 1) {
            var index = 0
            for (deviceDomain in deviceDomains) {
                val deviceType = IotVendorManager.getDeviceType(deviceDomain.name)
                // index counts every domain, not just the added ones, so only supported devices
                // among the first ten domains count; with twelve domains, a supported eleventh is
                // skipped.
                if (IotControllerHelper.isSupportedDeviceType(deviceType) && index < 10) {
                    result.add(deviceDomain.macAddress)
                }
                index++
            }
        }
        return result
    }

    /**
     * Runs off the posting thread; both branches may touch the cache concurrently with other
     * callers, hence the monitor.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReceiveIotDevices(baseMessage: BaseMessage<*>) {
        when (baseMessage.type) {
            // bind messages
            100, 117 -> {
                LogUtil.saveVerbose("IotDeviceCache receive bind message " + baseMessage.toString())
                val deviceDomain = baseMessage.data as DeviceDomain?
                if (deviceDomain != null) {
                    if (IotControllerHelper.isValidControllerName(deviceDomain.name)) {
                        // A newly bound controller is synced with the server first, and its
                        // configs are requested only after that sync succeeds.
                        getServerDevicesAndUploadIfNeed(listOf(deviceDomain.macAddress)).subscribe(
                            { netResult: NetResult<Boolean>? ->
                                LogUtil.saveDebug(" IotDeviceCache getServerDevices isSuccess =  " + netResult?.data)
                                IotControllerHelper.requestControllerConfigs(Util.toDeviceWithBindTime(deviceDomain))
                            },
                            { throwable: Throwable ->
                                LogUtil.saveDebug(" IotDeviceCache getServerDevices exception " + throwable.message)
                            }
                        )
                    }
                }
            }
            // unbind messages
            101, 118 -> {
                LogUtil.saveVerbose("IotDeviceCache receive unBind message " + baseMessage.toString())
                val device = baseMessage.data as Device?
                if (device != null) {
                    // Only non-controller devices are removed from lists; an unbound controller
                    // keeps its own map entry.
                    if (!IotControllerHelper.isValidControllerName(device.name)) {
                        synchronized(this) {
                            for ((key, value) in deviceListCache) {
                                value.remove(device)
                                // extractMacs copies the MACs before updateDeviceCache clears this
                                // same list, so the rebuild works from the pre-clear contents;
                                // replacing an existing key's value does not alter the map's
                                // structure during iteration.
                                updateDeviceCache(key, extractMacs(value))
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Shares the object monitor with loadDevices and the unbind block, so a list is never rebuilt
     * while another thread reads or edits it.
     */
    @Synchronized
    fun updateDeviceCache(mac: String, macs: List<String>?) {
        val deviceList: MutableList<Device>? = deviceListCache[mac] ?: run {
            val devices: MutableList<Device> = ArrayList()
            deviceListCache[mac] = devices
            devices
        }
        // Clearing first makes macs a full replacement; a null or empty macs leaves the controller
        // with an empty list.
        deviceList!!.clear()
        if (macs != null) {
            for (containMac in macs) {
                if (!TextUtils.isEmpty(containMac)) {
                    val deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(containMac)
                    if (deviceDomain != null) {
                        // MACs without a local record, a name or a supported type are dropped, so
                        // stored lists only ever contain devices present in the local database.
                        if (!TextUtils.isEmpty(deviceDomain.name)
                            && IotControllerHelper.isSupportedDeviceType(IotVendorManager.getDeviceType(deviceDomain.name))
                        ) {
                            deviceList.add(
                                Device(
                                    deviceDomain.macAddress,
                                    deviceDomain.showName,
                                    deviceDomain.name,
                                    ""
                                )
                            )
                        }
                    }
                }
            }
        }
        deviceListCache[mac] = deviceList
        // The copy is serialized because the live list may be cleared or edited again before the
        // coroutine runs.
        val snapshot: List<Device> = ArrayList(deviceList)
        // The write is asynchronous, so two quick updates of one MAC can finish in either order.
        GlobalScope.launch {
            SPUtils.put(buildCacheKey(mac), GsonUtil.toJson(snapshot), true)
        }
    }

    private fun extractMacs(devices: List<Device>): List<String> {
        val macs: MutableList<String> = ArrayList()
        for (device in devices) {
            macs.add(device.mac)
        }
        return macs
    }

    /**
     * Accepts either an array of objects carrying a mac field or an array of plain strings, and
     * skips blank entries.
     */
    private fun parseSavedMacs(json: String): MutableList<String> {
        val macs: MutableList<String> = ArrayList()
        if (TextUtils.isEmpty(json)) return macs
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                // optString("mac") returns an empty string rather than null for an object without
                // mac, so such entries are dropped by the check below instead of falling back.
                val mac = array.optJSONObject(i)?.optString("mac") ?: array.optString(i)
                if (!TextUtils.isEmpty(mac)) macs.add(mac)
            }
        } catch (e: JSONException) {
            LogUtil.saveVerbose("IotDeviceCache parse saved devices exception " + e.message)
        }
        return macs
    }
}
