/*
 * Keeps one in-memory list of virtual devices, backed by a JSON copy in shared preferences, and
 * hands out the entries that currently resolve to a known device. loadDevices returns the cache,
 * else the stored copy, else a list rebuilt from the whitelist, and it rebuilds whenever asked or
 * when the stored product configuration changes. The home-page updates edit the cache and write it
 * back.
 */
package com.lanmenix.link.virtual

import android.text.TextUtils
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils

class VirtualDeviceRepository {

    private val devices: MutableList<Device> = ArrayList()
    /**
     * Product configuration seen on the previous load; it starts empty, so the first load with a
     * non-empty configuration always rebuilds.
     */
    private var lastProductConfig: String = ""

    companion object {
        @Volatile
        private var instance: VirtualDeviceRepository? = null

        fun getInstance(): VirtualDeviceRepository {
            return instance ?: synchronized(this) {
                instance ?: VirtualDeviceRepository().also { instance = it }
            }
        }
    }

    fun getDevices(): List<Device> {
        return loadDevices(false)
    }

    fun loadDevices(isRefresh: Boolean): List<Device> {
        var isSave = isRefresh
        val productConfig: String = SPUtils.get("PRODUCT_CONFIG", "") as String
        if (!TextUtils.isEmpty(productConfig)) {
            //产品配置变化时需要重新生成设备列表
            if (lastProductConfig != productConfig) {
                // Example: a load under configuration A, then one under B with isRefresh false;
                // the second sees the change and skips both the cache and the stored copy to
                // rebuild. An empty configuration never forces a rebuild.
                isSave = true
            }
        }
        lastProductConfig = productConfig
        if (!isSave && devices.isNotEmpty()) {
            return VirtualDeviceUtils.filterKnownDevices(devices)
        }

        val deviceListJson = SPUtils.get(LibApp.getContext(), "SP_KEY_VIRTUAL_DEVICES", "")
        if (!deviceListJson.isNullOrEmpty()) {
            val newDevices = GsonUtil.fromJsonArray<Device>(deviceListJson, Array<Device>::class.java)
            devices.clear()
            devices.addAll(newDevices)
            LogUtil.d(
                "get virtual device from sp isRefresh " + isRefresh + "  devices: " + deviceListJson,
                LogPath.logDir
            )
            // With isSave true the stored list is loaded only so that the rebuild below can carry
            // over each device's home-page flag.
            if (!isSave && devices.isNotEmpty()) {
                return VirtualDeviceUtils.filterKnownDevices(devices)
            }
        }

        val deviceList: MutableList<Device> = ArrayList()
        for (name in VirtualDeviceUtils.getWhiteList()) {
            val device = VirtualDeviceUtils.findDevice(name)
            if (device != null) {
                // Copies the resolved device, gives it a fixed MAC and shows it on the home page
                // unless an earlier entry with the same name says otherwise.
                val newDevice = Device(device)
                newDevice.mac = "FF:FF:FF:FF:FF:FF"
                newDevice.isInHomePage = true
                for (dev in devices) {
                    //保留原有的首页显示状态
                    if (dev.name == newDevice.name) {
                        newDevice.isInHomePage = dev.isInHomePage
                    }
                }
                deviceList.add(newDevice)
            } else {
                // Names that findDevice cannot resolve are left out of the rebuilt list.
                LogUtil.e("$name is not in white list", LogPath.logDir)
            }
        }
        devices.clear()
        devices.addAll(deviceList)
        SPUtils.put(LibApp.getContext(), "SP_KEY_VIRTUAL_DEVICES", GsonUtil.toJson(devices))
        return VirtualDeviceUtils.filterKnownDevices(devices)
    }

    fun getFilteredDevices(isInHomePage: Boolean, isRefresh: Boolean): List<Device> {
        val deviceList = loadDevices(isRefresh)
        // Both branches return the known-device subset; passing true narrows it further to devices
        // flagged for the home page.
        if (!isInHomePage) {
            return deviceList
        }
        val homeDeviceList: MutableList<Device> = ArrayList()
        for (device in deviceList) {
            if (device.isInHomePage) {
                homeDeviceList.add(device)
            }
        }
        return homeDeviceList
    }

    /**
     * Works on the cache as it stands, so it affects only devices loaded earlier; it hides each of
     * them from the home page, then saves the list.
     */
    fun resetInHomePage() {
        for (device in devices) {
            device.isInHomePage = false
        }
        SPUtils.put(LibApp.getContext(), "SP_KEY_VIRTUAL_DEVICES", GsonUtil.toJson(devices))
    }

    fun updateInHomePage(device: Device, inHomePage: Boolean) {
        LogUtil.log("updateShowInHomePage device " + device.name + "  isShowInHome " + inHomePage)
        for (dev in devices) {
            if (dev.name == device.name) {
                dev.isInHomePage = inHomePage
            }
        }
        SPUtils.put(LibApp.getContext(), "SP_KEY_VIRTUAL_DEVICES", GsonUtil.toJson(devices))
    }
}
