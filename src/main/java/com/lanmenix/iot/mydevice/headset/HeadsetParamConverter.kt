/*
 * Turns headset controller state into the device SDK's DeviceInfo objects, including the shortcut
 * menus, battery list, connection state, model id, icon url and display name. buildDeviceInfo
 * builds a full DeviceInfo from an IotControllerConfig. updateDeviceInfo then patches an existing
 * DeviceInfo in place for each incoming IotFunction, and returns null when the function is
 * ignored. Module-level maps keyed by mac cache device ids, custom image urls and the last
 * shortcut lists, and every caller shares them. getDeviceId has to run for a mac before shortcut
 * menus are built for it, because createShortcutMenus reads deviceIds for that mac with a non-null
 * assertion.
 */
package com.lanmenix.iot.mydevice.headset

import android.text.TextUtils
import com.google.gson.Gson
import com.oplus.mydevices.sdk.device.BatteryInfo
import com.oplus.mydevices.sdk.device.BatteryType
import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.Connection
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.device.DeviceType
import com.oplus.mydevices.sdk.device.ProviderExtra
import com.oplus.mydevices.sdk.device.ShortcutMenu
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.ext.iot.isExtraDeviceRename
import com.lanmenix.iot.common.ext.iot.isHeadsetBattery
import com.lanmenix.iot.common.ext.iot.isHeadsetBatteryBox
import com.lanmenix.iot.common.ext.iot.isHeadsetBatteryLeft
import com.lanmenix.iot.common.ext.iot.isHeadsetBatteryRight
import com.lanmenix.iot.common.ext.iot.isHeadsetNoiseReduction
import com.lanmenix.iot.common.ext.iot.isHeadsetSoundEffect
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImg
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.common.remotecontroller.IotBatteryFunction
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction
import com.lanmenix.iot.common.remotecontroller.IotFunction
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction
import com.lanmenix.iot.common.remotecontroller.IotTextFunction
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.HeadsetUtil
import com.lanmenix.iot.common.utils.MD5Util
import com.lanmenix.iot.mydevice.ext.isConnected
import com.lanmenix.iot.mydevice.ext.isNoiseType
import com.lanmenix.iot.mydevice.ext.isSoundEffectType
import com.lanmenix.iot.mydevice.sdk.ImageCacheManager
import com.lanmenix.iot.mydevice.sdk.ShortcutParams
import com.lanmenix.iot.mydevice.sdk.ShortcutsProvider.ShortcutType

/**
 * Maps mac to the MD5 of that mac. getDeviceId fills it lazily, and createShortcutMenus reads it
 * to put the device id into each shortcut's params.
 */
private val deviceIds = mutableMapOf<String, String>()
/**
 * Maps mac to a resolved color image url. Only non-empty urls are stored, so a failed lookup runs
 * again on the next call.
 */
private val customImageUrls = mutableMapOf<String, String>()
/**
 * One shared serializer builds both the ShortcutParams JSON and the ProviderExtra JSON that wraps
 * it.
 */
private val gson = Gson()
/**
 * Keyed by mac, so devices with the same name keep their own entries.
 */
private val shortcutListCache = mutableMapOf<String, List<ShortcutMenu>>()

//识别耳机型号 + 颜色 返回对应的图标
fun getCustomImageUrl(deviceName: String, mac: String): String {
    // A cached non-empty url returns at once, without querying the device domain store.
    mac?.let {
        if (!TextUtils.isEmpty(customImageUrls[it])) {
            return customImageUrls[it]!!
        }
    }
    // Only names that HeadsetUtil does not recognise go through the color lookup; recognised names
    // return "" directly. The Boolean named headsetRusImg is shadowed by the nullable image config
    // declared inside the branch.
    val headsetRusImg = HeadsetUtil.isKnownDeviceName(deviceName)
    if (!headsetRusImg) {
        val deviceDomain =  mac?.let { DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(it) }
        val headsetRusImg: HeadsetRusImg? = deviceName?.let { getHeadsetRusImg(it) }
        // A colorId of 0 or below fails this check, so the method logs and returns "". For
        // example, colorId 3 with an image config yields getDeviceImgUrl(3), and that url is
        // cached under the mac.
        if (headsetRusImg != null && deviceDomain != null && deviceDomain.colorId > 0) {
            val customUrl = headsetRusImg.getDeviceImgUrl(deviceDomain.colorId)
            if (!TextUtils.isEmpty(customUrl)) {
                customImageUrls[mac] = customUrl
                return customUrl
            } else {
                LogUtil.saveDebug("getHeadsetCustomImageUrl " + deviceName + " " + mac + " custom url empty " + GsonUtil.toJson(headsetRusImg) + " " + GsonUtil.toJson(deviceDomain))
            }
        } else {
            LogUtil.saveDebug("getHeadsetCustomImageUrl " + deviceName + " " + mac + " domain color exception   " + GsonUtil.toJson(headsetRusImg) + " " + GsonUtil.toJson(deviceDomain))
        }
    }
    // The empty string means no custom image, so callers must treat "" as absent.
    return ""
}

//根据 shortcutId 和选中下标生成对应的功能列表能力
fun toFeatureListFunction(shortcutId: String, index: Int): IotFeatureListFunction? {
    // currentValue is set to the selected index, and the shortcutId prefix chooses the function
    // enum. For example, "NOISE_REDUCTION_OPEN" with index 2 gives HEADSET_NOISE_REDUCTION with
    // currentValue 2. These prefixes match the ids that createShortId produces. Any other prefix,
    // or an exception, is logged and returns null.
    try {
        val iotFeatureListFunction = IotFeatureListFunction()
        iotFeatureListFunction.isModifyEnable = true
        iotFeatureListFunction.currentValue = index
        if (shortcutId?.startsWith("NOISE_REDUCTION") == true) {
            iotFeatureListFunction.functionNameEnum = "HEADSET_NOISE_REDUCTION"
            iotFeatureListFunction.type = IotFunction.FunctionType.FEATURE_LIST
            return iotFeatureListFunction
        } else if (shortcutId?.startsWith("SOUND_EFFECT") == true) {
            iotFeatureListFunction.functionNameEnum = "HEADSET_SOUND_EFFECT"
            iotFeatureListFunction.type = IotFunction.FunctionType.FEATURE_LIST
            return iotFeatureListFunction
        }
        LogUtil.saveDebug("convertToIotFeatureListFunction not support shortcutId ,shortcutId = " + shortcutId + " , index = " + index)
    } catch (e: Exception) {
        LogUtil.saveDebug("convertIotFeatureListFunction exception ,  shortcutId = " + shortcutId + " , index = " + index + ", e = " + e.message)
    }
    return null
}


private fun getDeviceId(mac: String): String {
    // An empty mac yields "" and nothing is cached, so it never gets an entry in deviceIds.
    if (TextUtils.isEmpty(mac)) {
        return ""
    }
    // The id is memoized per mac, so the same mac keeps the same device id across every build.
    var deviceId = deviceIds[mac]
    if (TextUtils.isEmpty(deviceId)) {
        deviceId = MD5Util.getStringMd5(mac)
        deviceIds[mac] = deviceId
    }
    return deviceId!!
}

//模型 id 加颜色 id，提供给 sdk
private fun getModelIdWithColor(deviceName: String, mac: String): String {
    // The result is "modelId&colorId", for example "abc&3". modelId comes from the headset
    // config's androidConfig and falls back to the MD5 of the device name when it is empty.
    val deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac)
    val headsetConfig = HeadsetConfigManager.getHeadsetRusConfig(deviceName)
    var modelId = headsetConfig?.androidConfig?.modelId
    if (TextUtils.isEmpty(modelId)) {
        modelId = MD5Util.getStringMd5(deviceName)
    }
    // A colorId of 0 or below is replaced, so the color part of the result is always positive.
    var colorId = deviceDomain.colorId
    if (colorId <= 0) {
        LogUtil.saveDebug("getModelIdWithColorId " + deviceName + " " + mac + " colorId " + colorId + " exception , use default white color , " + deviceDomain)
        //default white color
        colorId = 1
    }
    val result = "$modelId&$colorId"
    LogUtil.saveVerbose("getModelIdWithColorId " + deviceName + " " + mac + " " + result)
    return result
}

//deviceIds<String,String> imageUrls<String,String>
// key:mac
fun buildDeviceInfo(controllerConfig: IotControllerConfig, info: DeviceInfo?): DeviceInfo? {
    val iotFunctions = controllerConfig.iotFunctions
    // Without functions, no DeviceInfo is built and nothing is cached.
    if (iotFunctions == null) {
        LogUtil.saveDebug(" convertToDeviceInfo function null!!  "
                + controllerConfig.device.toStringNameMac() + " , " + controllerConfig.iotFunctions)
        return null
    }
    val builder = DeviceInfo.Builder()
    val mac = controllerConfig.device.mac
    // This call must come before createShortcuts because it fills deviceIds[mac], which
    // createShortcutMenus dereferences with !!.
    val deviceId = getDeviceId(mac)
    // The connection is computed first because createShortcuts uses it to decide whether to reuse
    // the shortcuts already on info.
    val connection = getConnectionFromFunctions(iotFunctions, info)
    val shortcutMenus = createShortcuts(iotFunctions, controllerConfig.device.mac, connection, info)
    // Storing the list here lets getCachedShortcutList return the latest menus for this mac.
    cacheShortcutList(controllerConfig.device.mac, shortcutMenus)
    builder.setDeviceId(deviceId)
            .setModelId(getModelIdWithColor(controllerConfig.device.bluetoothName, controllerConfig.device.mac))
            .setIconUrl(ImageCacheManager.getImageUrl(controllerConfig.device.bluetoothName, controllerConfig.device.mac))
            .setMacAddress(controllerConfig.device.mac)
            .setShortcuts(shortcutMenus)
            .setName(getShowName2(controllerConfig))
            .setConnection(connection)
            .setDeviceType(DeviceType.HEADSET)
            .setProductType(getDeviceType(controllerConfig.device))
            .setBatteryInfoList(createBatteryInfoList(iotFunctions));
     return builder.build()
}

private fun getDeviceType(device: Device): Int {
    // The TWS check wins over the neck check, and any other name gets 1000.
    if (HeadsetUtil.isTwsHeadsetModel(device.bluetoothName)) {
        return 1003
    } else if (HeadsetUtil.isNeckHeadset(device.bluetoothName)) {
        return 1001
    }
    return 1000
}

private fun getShowName2(controllerConfig: IotControllerConfig): String? {
    // Each source is tried in turn: the domain showName, then the device showName, then the device
    // name, then the domain name, and finally "". An exception anywhere, including in the domain
    // lookup, also yields "".
    var showName: String? = ""
    try {
        val deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(controllerConfig.device.mac)
        showName = deviceDomain.showName
        if (TextUtils.isEmpty(showName)) {
            showName = controllerConfig.device.showName
            LogUtil.saveDebug("getShowName domain showName null , device showName = $showName")
        }
        if (TextUtils.isEmpty(showName)) {
            showName = controllerConfig.device.name
            LogUtil.saveDebug("getShowName device showName null , device name = $showName")
        }
        if (TextUtils.isEmpty(showName)) {
            showName = deviceDomain.name
            LogUtil.saveDebug("getShowName device name null, , deviceDomain name = $showName")
        }
        if (TextUtils.isEmpty(showName)) {
            showName = ""
            LogUtil.saveDebug("getShowName deviceDomain name null")
        }
    } catch (e: Exception) {
        LogUtil.saveDebug("getShowName exception " + e.message)
        showName = ""
    }
    return showName
}

/**
 * In this file, entries are only ever overwritten per mac and never removed.
 */
fun cacheShortcutList(mac: String?, shortcutMenus: List<ShortcutMenu>?) {
    // Skips an empty mac, a null or empty list, or a list equal to the cached one, so unchanged
    // menus are not re-stored or re-logged.
    if (!(TextUtils.isEmpty(mac) or (shortcutMenus == null) or shortcutMenus.isNullOrEmpty()) &&
            shortcutMenus != shortcutListCache[mac]) {
        mac?.let {
            // The elvis fallback never applies here, because the check above already excluded a
            // null list.
            shortcutListCache[it] = shortcutMenus ?: listOf<ShortcutMenu>()
            LogUtil.saveVerbose("cache shortcutList $mac ${GsonUtil.toJson(shortcutMenus)}")
        }
    }
}

fun getCachedShortcutList(mac: String?): List<ShortcutMenu>? {
    // Returns null both for an empty mac and for a mac that has never been cached.
    if (TextUtils.isEmpty(mac)) {
        return null
    }
    return shortcutListCache[mac]
}

//return null if should be ignored
//不同的功能回调
fun updateDeviceInfo(device: Device, iotFunction: IotFunction, info: DeviceInfo?): DeviceInfo? {
    // With no DeviceInfo to patch, the caller gets null, just as it would for an ignored function.
    if (info == null) {
        LogUtil.debugCallerAndSave("convertToDeviceInfo queryDeviceInfo null "
                + device.mac + " " + device.bluetoothName + " ", LogPath.myDeviceDir)
        return null
    }
    // Branches are tried in this order: online, rename, single battery, box, left, right, then
    // noise or sound effect. Each matching branch mutates info and returns the same instance.
    if (iotFunction is IotOnlineFunction) {
        val connection: Connection? = convertToConnection(iotFunction, info)
        info.setConnection(connection)
        return info
    } else if (iotFunction.isExtraDeviceRename()) {
        // The rename branch assumes the function is an IotTextFunction.
        val newName = (iotFunction as IotTextFunction).text
        info.name = newName
        return info
    } else if (iotFunction.isHeadsetBattery()) {
        updateBatteryInfo(BatteryType.SINGLE, iotFunction, info)
        return info
    } else if (iotFunction.isHeadsetBatteryBox()) {
        updateBatteryInfo(BatteryType.BOX, iotFunction, info)
        return info
    } else if (iotFunction.isHeadsetBatteryLeft()) {
        updateBatteryInfo(BatteryType.LEFT, iotFunction, info)
        return info
    } else if (iotFunction.isHeadsetBatteryRight()) {
        updateBatteryInfo(BatteryType.RIGHT, iotFunction, info)
        return info
    } else if (iotFunction.isHeadsetNoiseReduction() || iotFunction.isHeadsetSoundEffect()) {
        // The menus are rebuilt only when the first shortcut's type matches the reported function.
        // For example, if the menus are noise menus and a sound effect update arrives, the method
        // returns null. Empty menus also fall through to null.
        val shortcuts = info.shortcuts
        //只在已有快捷菜单与上报的功能类型一致时重建
        if (!shortcuts.isNullOrEmpty()) {
            if (shortcuts[0].isNoiseType && iotFunction.isHeadsetNoiseReduction()) {
                shortcuts.clear()
                // createShortcutMenus reuses info.shortcuts only when the device is connected and
                // those shortcuts are non-empty; otherwise it rebuilds them from the function's
                // names.
                shortcuts.addAll(createShortcutMenus(iotFunction as IotFeatureListFunction,
                        device.mac, ShortcutType.NOISE_REDUCTION, info.connection, info))
                return info
            } else if ((shortcuts[0].isSoundEffectType && iotFunction.isHeadsetSoundEffect())) {
                shortcuts.clear()
                shortcuts.addAll(createShortcutMenus(iotFunction as IotFeatureListFunction,
                        device.mac, ShortcutType.SOUND_EFFECT, info.connection, info))
                return info
            }
        }
    }
    return null
}

private fun createBatteryInfoList(iotFunctions: List<IotFunction>): ArrayList<BatteryInfo> {
    // Left, right and box start at 0 and are added in that order, but only if their final value is
    // above 0. For example, left 80, right 0 and box 120 give only [LEFT 80], because 120 is
    // turned into 0.
    val batteryInfoList = arrayListOf<BatteryInfo>()
    val leftBatteryInfo = BatteryInfo(BatteryType.LEFT, 0, false)
    val rightBatteryInfo = BatteryInfo(BatteryType.RIGHT, 0, false)
    val boxBatteryInfo = BatteryInfo(BatteryType.BOX, 0, false)
    iotFunctions.forEach {
        if (it.isHeadsetBattery()) {
            //修正要单个电量的同时 不能有其他
            batteryInfoList.add(BatteryInfo(BatteryType.SINGLE, validatePercent(it.currentValue), isCharging(it)))
            // A single-battery function returns a one-entry list at once, dropping any left, right
            // or box values already seen.
            return batteryInfoList
        }
        if (it.isHeadsetBatteryLeft()) {
            leftBatteryInfo.value = validatePercent(it.currentValue)
            leftBatteryInfo.isCharge = isCharging(it)
        }
        if (it.isHeadsetBatteryRight()) {
            rightBatteryInfo.value = validatePercent(it.currentValue)
            rightBatteryInfo.isCharge = isCharging(it)
        }
        if (it.isHeadsetBatteryBox()) {
            boxBatteryInfo.value = validatePercent(it.currentValue)
            boxBatteryInfo.isCharge = isCharging(it)
        }
    }
    if (leftBatteryInfo.value > 0) {
        batteryInfoList.add(leftBatteryInfo)
    }
    if (rightBatteryInfo.value > 0) {
        batteryInfoList.add(rightBatteryInfo)
    }
    if (boxBatteryInfo.value > 0) {
        batteryInfoList.add(boxBatteryInfo)
    }
    return batteryInfoList
}

@Synchronized
private fun updateBatteryInfo(type: BatteryType, iotFunction: IotFunction, info: DeviceInfo) {
    var changed = false
    val list = mutableListOf<BatteryInfo>()
    // The update works on a new list that is then set back on info. For example, [LEFT 80, BOX 50]
    // with a LEFT update of 0 becomes [BOX 50].
    list.addAll(info.batteryInfoList)
    list.iterator().let {
        while (it.hasNext()) {
            val batteryInfo = it.next()
            if (type == batteryInfo.batteryType) {
                batteryInfo.value = validatePercent(iotFunction.currentValue)
                batteryInfo.isCharge = isCharging(iotFunction)
                // A value of 0, which includes any out-of-range percent, removes the entry instead
                // of keeping it at zero.
                if (batteryInfo.value == 0) {
                    it.remove()
                    LogUtil.saveObjectToFile("updateDeviceInfoBattery remove batteryType = $type , iotFunction = ${GsonUtil.toJson(iotFunction)}")
                }
                changed = true
                // The loop leaves the let after the first entry of the matching type, so at most
                // one entry per type is updated.
                return@let
            }
        }
    }
    if (!changed) {
        //没找到 之前没有 新增一个
        val batteryInfoList = createBatteryInfoList(listOf(iotFunction))
        if (!batteryInfoList.isNullOrEmpty()) {
            list.addAll(batteryInfoList)
            LogUtil.saveObjectToFile("updateDeviceInfoBattery all  " + batteryInfoList + " , batteryType = $type")
        }
    }
    info.setBatteryInfoList(list)
}

private fun isCharging(iotFunction: IotFunction): Boolean {
    // Only an IotBatteryFunction carries a charge flag; every other function counts as not
    // charging.
    return if (iotFunction is IotBatteryFunction) {
        iotFunction.isCharge
    } else false
}

private fun getConnectionFromFunctions(iotFunctions: List<IotFunction>?, deviceInfo: DeviceInfo?): Connection? {
    //设备没有在线与掉线信息 返回默认信息
    if (iotFunctions == null) {
        return Connection(ConnectState.DISCONNECTED, 0, System.currentTimeMillis())
    }
    // The first IotOnlineFunction decides the connection. With none present, the device is
    // reported disconnected, with the disconnect time set to now.
    for (function in iotFunctions) {
        if (function is IotOnlineFunction) {
            return convertToConnection(function, deviceInfo)
        }
    }
    return Connection(ConnectState.DISCONNECTED, 0, System.currentTimeMillis())
}

//更新过滤逻辑:连接状态变化才刷新
private fun convertToConnection(onlineFunction: IotOnlineFunction, deviceInfo: DeviceInfo?): Connection? {
    // Only a currentValue of 1 counts as online. A timestamp carries over only when the state is
    // unchanged. For example, a device previously CONNECTED at time 1000 that reports online again
    // gives Connection(CONNECTED, 1000, 0); a change of state stamps the current time.
    val online = onlineFunction.currentValue == 1
    return if (online) {
        var lastConnectTime = System.currentTimeMillis()
        if (deviceInfo != null && ConnectState.CONNECTED == deviceInfo.connection?.connectState) {
            lastConnectTime = deviceInfo.connection!!.lastConnectTime
            LogUtil.saveDebug("convertToConnection use lastConnectTime " + deviceInfo.name + " " + deviceInfo.macAddress.toString() + " " + deviceInfo.connection!!.lastConnectTime)
        }
        Connection(ConnectState.CONNECTED, lastConnectTime, 0)
    } else {
        var lastDisConnectTime = System.currentTimeMillis()
        if (deviceInfo != null && ConnectState.DISCONNECTED == deviceInfo.connection?.connectState) {
            lastDisConnectTime = deviceInfo.connection!!.lastDisconnectTime
            LogUtil.saveDebug("convertToConnection use lastDisconnectTime " + deviceInfo.name + " " + deviceInfo.macAddress.toString() + " " + deviceInfo.connection!!.lastDisconnectTime)
        }
        Connection(ConnectState.DISCONNECTED, 0, lastDisConnectTime)
    }
}


private fun createShortcuts(iotFunctions: List<IotFunction>?, mac: String, connection: Connection?,
                                    deviceInfo: DeviceInfo?): ArrayList<ShortcutMenu>? {
    // Only IotFeatureListFunction entries produce menus. Noise menus take priority, and null is
    // returned when the input is empty or no menus were produced.
    if (iotFunctions == null || iotFunctions.isEmpty()) {
        return null
    }
    val shortcutMenuNoiseReduction = arrayListOf<ShortcutMenu>()
    val shortcutMenuSoundEffect = arrayListOf<ShortcutMenu>()
    for (function in iotFunctions) {
        if (function is IotFeatureListFunction) {
            if (function.isHeadsetNoiseReduction()) {
                shortcutMenuNoiseReduction.addAll(
                        createShortcutMenus(function, mac, ShortcutType.NOISE_REDUCTION, connection, deviceInfo))
            }
            if (function.isHeadsetSoundEffect()) {
                shortcutMenuSoundEffect.addAll(
                        createShortcutMenus(function, mac, ShortcutType.SOUND_EFFECT, connection, deviceInfo))
            }
        }
    }

    //降噪菜单优先于音效菜单
    if (shortcutMenuNoiseReduction.isNotEmpty()) {
        return shortcutMenuNoiseReduction
    } else if (shortcutMenuSoundEffect.isNotEmpty()) {
        return shortcutMenuSoundEffect
    }
    return null
}

private fun createShortcutMenus(
        function: IotFeatureListFunction,
        mac: String,
        shortcutType: ShortcutType,
        connection: Connection?,
        info: DeviceInfo?): MutableList<ShortcutMenu> {
    val shortcuts = mutableListOf<ShortcutMenu>()
    // When connected and info already has shortcuts, a copy of those shortcuts is returned and the
    // function is ignored, so their current states are kept.
    if (connection != null && connection.isConnected && info != null) {
        if (!info.shortcuts.isNullOrEmpty()) {
            //是连接状态 且不是第一次传过来
            shortcuts.addAll(info.shortcuts!!)
            LogUtil.saveVerbose("createShortCuts last deviceInfo's shortcuts " + info.shortcuts + " ")
            return shortcuts
        }
    }

    //如果是掉线 或者是初始化获取 这里应该是可以任何都生效
    for ((index, value) in function.names.withIndex()) {
        // Exactly the name at currentValue is checked. For example, names [A, B, C] with
        // currentValue 1 give states 0, 1, 0. A currentValue outside the name indices leaves every
        // menu unchecked.
        val checkState = if (index == function.currentValue) 1 else 0
        LogUtil.saveVerbose("createShortCuts createShortId shortcutType = $shortcutType ,index = $index ,  function = $function ")
        // An unsupported item type gives an empty id, but a menu is still created for it.
        val shortId = createShortId(shortcutType, function, index)
        // This line requires that getDeviceId already stored an id for this mac; otherwise the !!
        // throws.
        val deviceId = deviceIds[mac]!!
        LogUtil.saveVerbose("createShortCuts createShortCut shortId = $shortId , name = $value , state = $checkState , deviceId = $deviceId , mac = $mac")
        val shortCut = createShortcutMenu(shortId = shortId,
                name = value,
                checkState = checkState,
                icon = "",
                deviceId = deviceId,
                mac = mac, )
        LogUtil.saveVerbose("createShortCuts shortCut = $shortCut ")
        shortcuts.add(shortCut)
    }
    return shortcuts
}


private fun createShortId(shortcutType: ShortcutType, function: IotFeatureListFunction, index: Int): String {
    // The item type at the given index is mapped to an id carrying the prefix that
    // toFeatureListFunction matches. For example, "ITEM_NOISE_CLOSE" under NOISE_REDUCTION gives
    // "NOISE_REDUCTION_CLOSE". Missing itemTypes, an index past their size, or an unknown item all
    // return "".
    if (function.itemTypes != null && index < function.itemTypes.size) {
        if (shortcutType.name == "NOISE_REDUCTION") {
            val itemType = function.itemTypes[index]
            if (itemType.equals("ITEM_NOISE_REDUCTION")) {
                return "NOISE_REDUCTION_OPEN"
            } else if (itemType.equals("ITEM_NOISE_NORMAL")) {
                return "NOISE_REDUCTION_NORMAL"
            } else if (itemType.equals("ITEM_NOISE_CLOSE")) {
                return "NOISE_REDUCTION_CLOSE"
            } else if (itemType.equals("ITEM_NOISE_TRANSPARENT")) {
                return "NOISE_REDUCTION_TRANSPARENT"
            } else if (itemType.equals("ITEM_NOISE_LEVEL_STRONG")) {
                return "NOISE_REDUCTION_STRONG"
            } else if (itemType.equals("ITEM_NOISE_LEVEL_WEAK")) {
                return "NOISE_REDUCTION_WEAK"
            }
        }
        if (shortcutType.name == "SOUND_EFFECT") {
            val itemType = function.itemTypes[index]
            if (itemType.equals("ITEM_BASS_FAT")) {
                return "SOUND_EFFECT_BASS_FAT"
            } else if (itemType.equals("ITEM_LOW_SOUND_ENHANCE")) {
                return "SOUND_EFFECT_LOW_SOUND_ENHANCE"
            } else if (itemType.equals("ITEM_PURE_RAW")) {
                return "SOUND_EFFECT_PURE_RAW"
            } else if (itemType.equals("ITEM_DYNAMIC")) {
                return "SOUND_EFFECT_BALANCE"
            } else if (itemType.equals("ITEM_PURE_VOICE")) {
                return "SOUND_EFFECT_PURE_VOICE"
            } else if (itemType.equals("ITEM_BRIGHTNESS")) {
                return "SOUND_EFFECT_BRIGHTNESS"
            } else if (itemType.equals("ITEM_BASS_PURE")) {
                return "SOUND_EFFECT_BASS_PURE"
            }
        }
        LogUtil.saveVerbose("createShortId not support item type !! index = $index ， shortcutType = $shortcutType ，function = ${GsonUtil.toJson(function)}")
        return ""
    }
    LogUtil.saveDebug("createShortId param exception , index = $index , shortcutType = $shortcutType, function = ${GsonUtil.toJson(function)}")
    return ""
}

private fun createShortcutMenu(shortId: String, name: String, checkState: Int, icon: String, deviceId: String, mac: String): ShortcutMenu {
    // componentExtra holds the ProviderExtra JSON, and its last field carries the ShortcutParams
    // JSON (deviceId, mac, shortcutId) as an already-encoded string.
    val shortCut = ShortcutMenu(shortId)
    shortCut.setShortcutName(name)
    shortCut.setState(checkState)
    shortCut.componentType = 2
    val providerParams = gson.toJson(ShortcutParams(deviceId, mac, shortCut.shortcutId))
    shortCut.componentExtra = buildProviderExtra(providerParams)
    return shortCut
}

private fun buildProviderExtra(providerParams: String): String {
    // The ProviderExtra is built from a null first argument and fixed strings, with only the
    // params JSON varying per shortcut.
    val providerExtra = gson.toJson(ProviderExtra(null, "com.lanmenix.linkcn.mydevice.shortcuts", "shortcut_click", providerParams))
    return providerExtra
}

/**
 * Values from 1 to 100 pass through unchanged. 0, negative values and values above 100 (for
 * example 101) become 0, which the battery code treats as absent.
 */
private fun validatePercent(percent: Int): Int = if (percent in 1..100) percent else 0
