/*
 * Helpers that decide which virtual devices exist and which are shown. getWhiteList gives the
 * ordered names the repository builds from, and findDevice resolves a name. filterKnownDevices
 * keeps only resolvable devices, and hideMatchingDevices removes from the home page, once, any
 * virtual device whose name matches a given device.
 */
package com.lanmenix.link.virtual

import com.lanmenix.iot.common.GlobalParas
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.WearGlobal
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.utils.AIotUtils
import com.lanmenix.iot.common.utils.HeadsetUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.devices.DeviceManager

class VirtualDeviceUtils {
    companion object {
        /**
         * The order here sets the order of a rebuilt list; the stored region chooses which of two
         * names is added.
         */
        fun getWhiteList(): MutableList<String> {
            val deviceNames = arrayListOf(
                WearGlobal.WATCH_OWEN,
                WearGlobal.WATCH_TORRES,
                HeadsetUtil.AIR_3S_BLE_NAME,
                AIotUtils.CAMERA.CAM_2K,
                "realme Smart Scale Neo",
                HeadsetUtil.LAMBO_BLE_NAME,
                WearGlobal.WATCH_SATURN_TWO
            )
            val region = SPUtils.get("local_region", "") as String
            if (region.equals("in")) {
                deviceNames.add(HeadsetUtil.TITAN_INDIA_BLE_NAME)
            } else {
                deviceNames.add(HeadsetUtil.TITAN_BLE_NAME)
            }
            deviceNames.add("realme Smart Cam 360°")
            deviceNames.add("realme LED Smart Bulb")
            deviceNames.add(WearGlobal.BAND_LUISE)
            deviceNames.add(HeadsetUtil.GOLDEN_BLE_NAME)
            deviceNames.add("realme TechLife Air Purifier Pro")
            deviceNames.add("realme Smart Plug")
            deviceNames.add("realme Smart Scale")
            deviceNames.add(HeadsetUtil.KEEP_BLE_NAME)
            deviceNames.add(HeadsetUtil.BEETHOVEN_BLE_NAME)
            deviceNames.add(HeadsetUtil.AIR_5_BLE_NAME)
            deviceNames.add(HeadsetUtil.EVOLUTION_BLE_NAME)
            return deviceNames
        }

        fun hideMatchingDevices(deviceList: List<DeviceDomain>) {
            val isHidden: Boolean = SPUtils.get(LibApp.getContext(), "SP_KEY_VIRTUAL_FILTER_DEVICE", true)
            if (!isHidden) {
                return
            }
            if (!CacheHelper.isLoggedIn()) {
                return
            }
            // Cleared before the loop, so the pass runs at most once while this preference stays
            // false, even when no names match.
            SPUtils.put(LibApp.getContext(), "SP_KEY_VIRTUAL_FILTER_DEVICE", false)
            val currentDevices = VirtualDeviceRepository.getInstance().getDevices()
            // Each match persists the whole list again; the inner break stops at the first virtual
            // device with that name.
            for (otherDevice in deviceList) {
                for (currentDevice in currentDevices) {
                    if (otherDevice.name == currentDevice.name) {
                        VirtualDeviceRepository.getInstance()
                            .updateInHomePage(currentDevice, false)
                        break
                    }
                }
            }
        }

        /**
         * Keeps the input order; an empty input gives an empty list.
         */
        fun filterKnownDevices(deviceList: List<Device>): List<Device> {
            val knownDevices: MutableList<Device> = ArrayList()
            for (device in deviceList) {
                val name = device.name
                val result = findDevice(name)
                if (result != null) {
                    knownDevices.add(device)
                }
            }
            return knownDevices
        }

        fun findDevice(deviceName: String): Device? {
            // With no connected devices the lookup goes to DeviceManager; once any device is
            // connected, only connected devices are searched, so a name missing from them returns
            // null without that fallback.
            if (GlobalParas.connectedDevices.isEmpty()) {
                return DeviceManager.findDeviceByName(LibApp.getContext(), deviceName)
            }
            for (d in GlobalParas.connectedDevices) {
                if (d.name == deviceName) {
                    return d
                }
            }
            return null
        }
    }
}
