/*
 * Holds the server-configured device list and minimum linked app version, stored under the RUS key
 * MyDeviceSupport.
 */
package com.lanmenix.iot.common.model.rus.headset

import com.lanmenix.iot.common.model.rus.BaseRusBean

/**
 * 我的设备列表配置，后台动态配置
 */
class MyDeviceRus : BaseRusBean<String, String, String>() {
    var minLinkAppVersion: String? = ""
    var deviceList: List<String>? = null
    companion object {
        const val RUS_KEY = "MyDeviceSupport"
    }
}
