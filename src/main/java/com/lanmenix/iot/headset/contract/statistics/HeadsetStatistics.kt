/*
 * Records each headset's setting states in SPUtils and later reads them back to send as statistics
 * events through StatisticsHelper. The save path starts at saveStatisticsStatus: a settingType
 * picks a helper, which maps the numeric settingValue to a label and stores it under a key from
 * buildEventId. The upload path starts at uploadDeviceStatistics, which reads those same keys and
 * sends one event per stored value. A value reaches an upload only if it was saved first under the
 * same user id and device name. Disconnect, fit-detection and volume events are sent directly and
 * store nothing.
 */
package com.lanmenix.iot.headset.contract.statistics

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.BluetoothUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.statistics.StatisticsHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sends one event right away. app_whether_foreground is "Y" or "N". disconnect_reason is "other"
 * when Bluetooth is still enabled and "mobile_bluetooth_off" otherwise.
 */
fun uploadDisconnectStatistics(device: Device) {
    val bundle = Bundle()
    bundle.putString("device_id", device.name)
    bundle.putString(
        "app_whether_foreground",
        if (AppUtil.isAppProcessForeground(LibApp.getContext())) "Y" else "N"
    )
    bundle.putString(
        "disconnect_reason",
        if (BluetoothUtil.isBluetoothEnabled()) "other" else "mobile_bluetooth_off"
    )
    StatisticsHelper.api
        .onEvent("home", "device_disreconnect_statistics", bundle)
}

/**
 * 上报 设备数目
 */
fun uploadDeviceStatistics(device: Device) {
    // Stored keys include the user id from buildEventId, so nothing is uploaded unless an account
    // is logged in.
    if (!AccountManagerWrapper.isLoggedIn()) {
        LogUtil.debugAndSave(
            "do not statistics device count for not login!",
            LogPath.logDir
        )
        return
    }
    // Each uploadSwitchStatus call sends an event only if an "open" or "close" value was stored
    // for that key. A key never saved sends nothing.
    uploadSwitchStatus(
        device.name,
        "vocal_enhancement_mode"
    )
    uploadSwitchStatus(
        device.name,
        "customized_earing_usage_statistics"
    )
    uploadSwitchStatus(
        device.name,
        "headphone_volume_boost_usage_statistics"
    )
    uploadSwitchStatus(
        device.name,
        "game_mode_usage_statistics"
    )
    uploadSwitchStatus(
        device.name,
        "uual_device_connection_usage_statistics"
    )
    uploadSwitchStatus(
        device.name,
        "wear_detection_usage_statistics"
    )
    uploadSwitchStatus(
        device.name,
        "auto_answer_usage_statistics"
    )
    uploadSwitchStatus(
        device.name,
        "wind_signal_usage_statistics"
    )

    // Unlike the calls around it, this always sends an event, even when nothing was stored.
    uploadStrongWeakNoiseReductionStatus(device)

    uploadSoundUsageStatus(device.name)
    uploadButtonSwitchNoise(device.name)
    uploadNoiseReductionMode(device.name)
    uploadEqualizerUsage(device.name)
}

/**
 * The stored value is the JSON written by saveCustomEqFreq and is uploaded as is, for example
 * {"MyEq":"3、-2、5"}.
 */
private fun uploadEqualizerUsage(deviceName: String) {
    val customEq = SPUtils.get(
        buildEventId(deviceName, "equalizer_usage"), "", true
    ) as String
    if (!TextUtils.isEmpty(customEq)) {
        val bundle = Bundle()
        bundle.putString("device_id", deviceName)
        bundle.putString("status_use", customEq)
        StatisticsHelper.api
            .onEvent("home", "equalizer_usage", bundle)
        LogUtil.saveVerbose("uploadCustomEqFreq --$deviceName , status =$customEq , bundle = $bundle")
    }
}

/**
 * Reads the label that saveReductionMode stored. An empty string means nothing was saved or an
 * unmapped mode was saved, and no event is sent.
 */
private fun uploadNoiseReductionMode(deviceName: String) {
    val noiseReductionModeStr = SPUtils.get(
        buildEventId(deviceName, "noise_reduction_mode"), "", true
    ) as String
    if (!TextUtils.isEmpty(noiseReductionModeStr)) {
        val bundle = Bundle()
        bundle.putString("device_id", deviceName)
        bundle.putString("status_use", noiseReductionModeStr)
        StatisticsHelper.api
            .onEvent("home", "noise_reduction_mode", bundle)
        LogUtil.saveVerbose(" uploadNoiseReductionMode $deviceName $bundle")
    }
}

/**
 * Reads the cycle label that saveReductionCycleMode stored and sends it as switch_set. Empty
 * values are skipped.
 */
private fun uploadButtonSwitchNoise(deviceName: String?) {
    val buttonSwitchNoiseStr = SPUtils.get(
        buildEventId(deviceName, "button_switch_noise"), "", true
    ) as String
    if (!TextUtils.isEmpty(buttonSwitchNoiseStr)) {
        val bundle = Bundle()
        bundle.putString("device_id", deviceName)
        bundle.putString(
            "switch_set",
            buttonSwitchNoiseStr
        )
        StatisticsHelper.api
            .onEvent("home", "button_switch_noise", bundle)
        LogUtil.saveVerbose(" uploadButtonSwitchNoise $deviceName $bundle")
    }
}

/**
 * Reads the label that saveSoundEffectStatus stored. An unmapped sound value was stored as empty,
 * so it sends nothing.
 */
private fun uploadSoundUsageStatus(deviceName: String) {
    val soundUsage =
        SPUtils.get(buildEventId(deviceName, "sound_usage"), "", true) as String
    if (!TextUtils.isEmpty(soundUsage)) {
        val bundle = Bundle()
        bundle.putString("device_id", deviceName)
        bundle.putString("sound_state", soundUsage)
        StatisticsHelper.api
            .onEvent("home", "sound_usage", bundle)
        LogUtil.saveVerbose(" uploadSoundUsageStatus $deviceName $bundle")
    }
}

/**
 * Sends a single event each time it is called, with only the device name. Nothing is read from or
 * written to storage.
 */
fun uploadCompactnessDetectAction(deviceName: String) {
    val bundle = Bundle()
    bundle.putString("device_id", deviceName)
    StatisticsHelper.api
        .onEvent(
            "home",
            "earplug_fit_detection_usage_statistics",
            bundle
        )
    LogUtil.saveVerbose(" uploadCompactnessDetectAction $deviceName  $bundle")
}

private fun uploadStrongWeakNoiseReductionStatus(device: Device) {
    val bundle = Bundle()
    bundle.putString("device_id", device.name)
    val functionList = HeadsetFunction.getFunctionList(device)
    var noiseReductionValue = "no_strong_weak_noise_reduction_function"
    // Devices without function 21 report "no_strong_weak_noise_reduction_function". Devices with
    // it report the stored label, or "strong_reduction" when nothing was stored yet.
    if (functionList.contains(21)) {
        noiseReductionValue = SPUtils.get(
            buildEventId(
                device.name,
                "strong_weak_noise_reduction"
            ), "", true
        ) as String
        if (TextUtils.isEmpty(noiseReductionValue)) {
            noiseReductionValue = "strong_reduction"
        }
    }
    bundle.putString(
        "status_use", noiseReductionValue
    )
    StatisticsHelper.api
        .onEvent("home", "strong_weak_noise_reduction", bundle)
    LogUtil.saveVerbose(" uploadReductionStatus " + device.name + "  " + bundle)
}

/**
 * The key is both part of the storage key and the event name, so each switch is reported under the
 * same id it was saved with.
 */
private fun uploadSwitchStatus(deviceName: String, key: String) {
    val open: String =
        SPUtils.get(buildEventId(deviceName, key), "", true) as String
    if (!TextUtils.isEmpty(open)) {
        val bundle = Bundle()
        bundle.putString("device_id", deviceName)
        bundle.putString(
            "whether_open",
            open
        )
        StatisticsHelper.api.onEvent("home", key, bundle)
        LogUtil.saveVerbose(" uploadSwitchStatus $deviceName $key $bundle")
    }
}

/**
 * 上传蓝牙音量
 */
fun uploadAudioVolume(device: Device) {
    // Any exception from the audio service is caught and only logged, so a failure never reaches
    // the caller.
    try {
        val localAudioManager =
            LibApp.getContext()
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxMusicVolume =
            localAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // getStreamMinVolume exists only from API 28 (P). On older releases the minimum stays -1,
        // and it is only written to the log.
        var minMusicVolume = -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            minMusicVolume =
                localAudioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        }
        val currentMusicVolume =
            localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Only the current music-stream volume is uploaded. The maximum and minimum values are
        // only logged.
        if (!TextUtils.isEmpty(device.name)) {
            val bundle = Bundle()
            bundle.putString("device_id", device.name)
            bundle.putInt("bluetooth_volume", currentMusicVolume)
            StatisticsHelper.api
                .onEvent("me", "bluetooth_volume_usage", bundle)
            LogUtil.saveVerbose(
                "uploadAudioVolume " + device.toStringNameMac()
                        + " maxMusicVolume = " + maxMusicVolume
                        + " , minMusicVolume = " + minMusicVolume
                        + ", currentMusicVolume =" + currentMusicVolume
            )
        }
    } catch (e: Exception) {
        LogUtil.saveVerbose("uploadAudioVolume exception : " + e.message)
    }
}

/**
 * 逐项保存统计状态
 */
fun saveStatisticsStatusList(device: Device, list: List<SettingsInfo>?) {
    // A null list is ignored. Each entry is saved on its own coroutine through
    // saveStatisticsStatus.
    if (list == null) {
        return
    }
    for (info in list) {
        saveStatisticsStatus(device, info)
    }
}

fun saveStatisticsStatus(device: Device, settingsInfo: SettingsInfo) {
    // Uses the device name if it is present, falls back to bluetoothName, and gives up with a log
    // entry if both are empty.
    var deviceName = ""
    if (!TextUtils.isEmpty(device.name)) {
        deviceName = device.name
    } else if (!TextUtils.isEmpty(device.bluetoothName)) {
        deviceName = device.bluetoothName
    }
    if (TextUtils.isEmpty(deviceName)) {
        LogUtil.saveDebug("saveStatisticsStatus exception return, device = " + GsonUtil.toJson(device))
        return
    }
    val finalDeviceName = deviceName
    // Storage runs asynchronously on GlobalScope, so this returns before the value is written. An
    // upload that runs right after may not see it yet.
    GlobalScope.launch {
        // The settingType picks which statistic is stored. For the plain switches, only
        // settingValue 1 counts as "open" and any other value as "close". Types not listed here
        // are ignored.
        when (settingsInfo.settingType) {
            1 -> {
                saveReductionCycleMode(
                    finalDeviceName,
                    settingsInfo
                )
            }
            2 -> {
                saveReductionMode(
                    finalDeviceName,
                    settingsInfo
                )
            }

            3 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "game_mode_usage_statistics",
                    settingsInfo.settingValue == 1
                )
            }
            10 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "headphone_volume_boost_usage_statistics",
                    settingsInfo.settingValue == 1
                )
            }
            11 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "wear_detection_usage_statistics",
                    settingsInfo.settingValue == 1
                )
            }
            14 -> {
                saveSoundEffectStatus(
                    finalDeviceName,
                    settingsInfo
                )
            }

            16 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "auto_answer_usage_statistics",
                    settingsInfo.settingValue == 1
                )
            }
            33 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "vocal_enhancement_mode",
                    settingsInfo.settingValue == 1
                )
            }
            19 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "customized_earing_usage_statistics",
                    settingsInfo.settingValue == 1
                )
            }
            20 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "uual_device_connection_usage_statistics",
                    settingsInfo.settingValue == 1
                )
            }
            22 -> {
                storeSwitchStatus(
                    finalDeviceName,
                    "wind_signal_usage_statistics",
                    settingsInfo.settingValue == 1
                )
            }

            23 -> {
                // This branch passes the Device itself, so the storage key uses device.name rather
                // than the resolved finalDeviceName.
                saveStrongWeakNoiseReductionStatus(
                    device,
                    settingsInfo
                )
            }

            else -> {
            }
        }
    }
}

/**
 * 存储降噪模式
 */
private fun saveReductionMode(deviceName: String, info: SettingsInfo) {
    // Single-mode values are powers of two. Any other value, such as 3, maps to "" and is stored,
    // which later suppresses the noise_reduction_mode upload.
    val mode = when (info.settingValue) {
        1 -> "reduction"
        2 -> "ordinary"
        4 -> "transparent"
        8 -> "mild_reduction"
        16 -> "moderate_reduction"
        32 -> "smart_reduction"
        else -> ""
    }
    SPUtils.put(
        LibApp.getContext(),
        buildEventId(deviceName, "noise_reduction_mode"),
        mode,
        true
    )
    LogUtil.saveVerbose("saveReduction $deviceName  $mode")
}

private fun saveReductionCycleMode(deviceName: String, info: SettingsInfo) {
    // These values match sums of the single-mode values in saveReductionMode. For example, 5 = 1 +
    // 4 gives reduction plus transparent, and 7 = 1 + 2 + 4 gives "all". Unlisted values store "".
    val cycleMode = when (info.settingValue) {
        3 -> "noise_redu_ordinary"
        5 -> "noise_redu_transparent"
        6 -> "ordinary_transparent"
        7 -> "all"
        else -> ""
    }
    SPUtils.put(
        LibApp.getContext(),
        buildEventId(deviceName, "button_switch_noise"),
        cycleMode,
        true
    )
    LogUtil.saveVerbose("saveReductionCycleMode $deviceName  $cycleMode")
}

fun saveCustomEqFreq(deviceName: String, customEqInfo: CustomEqInfo?) {
    // Returns without storing if there is no EQ, no name, or an empty or null dB list. Any
    // previously stored JSON is then kept.
    if (customEqInfo == null || TextUtils.isEmpty(customEqInfo.mName) ||
        customEqInfo.mDbValue == null || customEqInfo.mDbValue!!.isEmpty()
    ) {
        return
    }
    // The map holds only one entry, the EQ name mapped to its joined dB values. Each call replaces
    // the whole stored JSON.
    val statusMap: MutableMap<String, String> = LinkedHashMap()
    val dbValue = buildDbValueString(customEqInfo)
    statusMap[customEqInfo.mName] = dbValue
    val json = GsonUtil.toJson(statusMap)
    SPUtils.put(
        LibApp.getContext(), buildEventId(deviceName, "equalizer_usage"),
        json, true
    )
    LogUtil.saveVerbose("saveCustomEqFreq $deviceName  $json")
}

private fun buildDbValueString(customEqInfo: CustomEqInfo): String {
    // Joins the values with "、" and adds no trailing separator. For example, [3, -2, 5] gives
    // "3、-2、5". Callers must have checked mDbValue is non-null, or the !! throws.
    val dbValueRet = StringBuilder("")
    val dbValue = customEqInfo.mDbValue!!
    for (i in dbValue.indices) {
        val db = dbValue[i]
        dbValueRet.append(db)
        if (i < dbValue.size - 1) {
            dbValueRet.append("、")
        }
    }
    return dbValueRet.toString()
}

@Synchronized
fun saveSoundEffectStatus(deviceName: String, settingsInfo: SettingsInfo) {
    val sound = when (settingsInfo.settingValue) {
        1 -> "bass_boost"
        2 -> "balanced"
        4 -> "bright"
        8 -> "bass_pure"
        99 -> "customize"
        else -> ""
    }
    SPUtils.put(LibApp.getContext(), buildEventId(deviceName, "sound_usage"), sound, true)
    LogUtil.saveVerbose("saveSoundEffectStatus $deviceName  $sound")
}

private fun storeSwitchStatus(deviceName: String, key: String, isOpen: Boolean) {
    // Stores the literal strings "open" and "close", which uploadSwitchStatus later sends
    // unchanged as whether_open.
    SPUtils.put(
        LibApp.getContext(), buildEventId(deviceName, key),
        (if (isOpen) "open" else "close") as String,
        true
    )
    LogUtil.saveVerbose("saveSwitchStatus $deviceName $key $isOpen")
}

private fun saveStrongWeakNoiseReductionStatus(device: Device, info: SettingsInfo) {
    val functionList = HeadsetFunction.getFunctionList(device)
    // Only settingValue 1 or 8 is written. Other values leave the previous label in place, so the
    // upload still reports it.
    if (functionList != null && functionList.contains(21)) {//只有强弱降噪设置了，才上报状态
        if (info.settingValue == 8 || info.settingValue == 1) {
            SPUtils.put(
                LibApp.getContext(),
                buildEventId(device.name, "strong_weak_noise_reduction"),
                getStrongWeakReductionValue(info),
                true
            )
            LogUtil.saveVerbose(
                "saveStrongWeakNoiseReductionStatus " + device.name + " " + getStrongWeakReductionValue(
                    info
                )
            )
        }
    }
}

/**
 * 1 maps to "strong_reduction" and 8 to "weak_reduction". Any other value returns "", but the
 * caller only passes 1 or 8.
 */
private fun getStrongWeakReductionValue(info: SettingsInfo): String {
    var weakStrong = ""
    if (info.settingValue == 1) {
        weakStrong = "strong_reduction"
    } else if (info.settingValue == 8) {
        weakStrong = "weak_reduction"
    }
    return weakStrong
}

// 存储键：前缀--用户--设备名--事件
private fun buildEventId(deviceName: String?, statisticsKey: String): String {
    // For example, user id 42, device "Buds" and key "sound_usage" give
    // "HEADSET_EVENT--42--Buds--sound_usage". A null deviceName becomes the text "null" inside the
    // key.
    return "HEADSET_EVENT" + "--" + BusImpl.getInstance()
        .userId + "--" + deviceName + "--" + statisticsKey
}
