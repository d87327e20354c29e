/*
 * Tracks which feature statuses each headset reports, keyed by MAC address, and exposes them as
 * LiveData. syncSupportedFeatures finds the device's display config by name and filters its
 * feature list by firmware version. It then registers queryCallback once per MAC and asks
 * HeadsetManager for those features. Replies arrive in queryCallback and are merged into a per-MAC
 * list in pendingStatusMap, which is then posted to that MAC's LiveData. UI code attaches through
 * observeFeatureStatus, which may run before or after the first reply, because either side creates
 * the LiveData when it is missing.
 */
package com.lanmenix.iot.headset.data

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager
import com.lanmenix.iot.common.model.rus.headset.HeadsetFeatureStatusDisplayConfig
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.contract.bean.FeatureStatusBean
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction
import com.lanmenix.iot.headset.contract.callback.ICommonCallback
import com.lanmenix.iot.headset.manager.HeadsetManager

object HeadsetFeatureStatusRepository {
    /**
     * Keyed by device name. Only non-null configs are stored, so a name without a config is looked
     * up again on every call.
     */
    private val configCache = LinkedHashMap<String, HeadsetFeatureStatusDisplayConfig?>()
    private val featureStatusMap = LinkedHashMap<String, MutableLiveData<MutableList<FeatureStatusBean>>?>()
    /**
     * MACs whose queryCallback is already registered with HeadsetManager, so repeated syncs never
     * register it twice.
     */
    private val registeredMacs = mutableListOf<String>()
    /**
     * Working list per MAC that each merge changes and then posts. It is seeded from whatever
     * value the LiveData held at the first merge, and afterwards it stays the list behind that
     * MAC's LiveData.
     */
    private val pendingStatusMap = HashMap<String, MutableList<FeatureStatusBean>>()

    private val queryCallback = object : ICommonCallback<MutableList<FeatureStatusBean>> {
        override fun onQueryCallback(device: Device, data: MutableList<FeatureStatusBean>) {
            LogUtil.debugAndSave("mac:${device.mac} onQueryCallback -->", LogPath.HEADSET_DIR)
            LogUtil.jsonAndSave(data, LogPath.HEADSET_DIR)
            mergeFeatureStatus(device, data)
        }
    }

    fun isFeatureSupported(domain: DeviceDomain): Boolean {
        // Without a display config for the device name, the feature counts as unsupported.
        val displayConfig = getDisplayConfig(domain.name) ?: return false
        return HeadsetFunction.isVersionSupported(
            displayConfig.minSupportVersion,
            displayConfig.minUnSupportVersion,
            domain.firmwareVersion
        )
    }

    fun syncSupportedFeatures(device: Device, deviceFirmwareVersion: String) {
        val displayConfig = getDisplayConfig(device.name) ?: return
        val featureStatuses = getSupportedFeatureStatuses(displayConfig, deviceFirmwareVersion)
        LogUtil.debugAndSave("${device.mac} support feature list --> ${GsonUtil.toJson(featureStatuses)}", LogPath.HEADSET_DIR)
        // When nothing is supported, no callback is registered and no query is sent.
        if (featureStatuses.isEmpty()) return

        // The callback is registered before the query is sent, so the reply reaches
        // mergeFeatureStatus.
        subscribeFeatureStatus(device)
        HeadsetManager.getInstance().onFeatureStatus(device, featureStatuses.map { it.feature }.toIntArray())
    }

    @Synchronized
    fun observeFeatureStatus(
        mac: String,
        owner: LifecycleOwner,
        observer: Observer<MutableList<FeatureStatusBean>?>
    ) {
        if (!featureStatusMap.containsKey(mac) || featureStatusMap[mac] == null) {
            featureStatusMap[mac] = MutableLiveData()
        }
        featureStatusMap[mac]!!.observe(owner, observer)
    }

    fun removeFeatureStatusObserver(mac: String, observer: Observer<MutableList<FeatureStatusBean>?>) {
        featureStatusMap[mac]?.removeObserver(observer)
    }

    @Synchronized
    private fun mergeFeatureStatus(device: Device, newStatuses: MutableList<FeatureStatusBean>) {
        // A reply can arrive before anyone observes this MAC, so the LiveData is created here as
        // well.
        var featureStatusLiveData = featureStatusMap[device.mac]
        if (featureStatusLiveData == null) {
            featureStatusLiveData = MutableLiveData()
            LogUtil.debugAndSave("featureStatusMap[device.mac] is null!", LogPath.HEADSET_DIR)
            featureStatusMap[device.mac] = featureStatusLiveData
        }
        // Update entries of a known type in place, append the others
        val featureStatuses = pendingStatusMap.getOrPut(device.mac) { featureStatusLiveData.value ?: mutableListOf() }
        val addedStatuses = mutableListOf<FeatureStatusBean>()
        // Example: the held list is [type 1 = a] and the incoming list is [type 1 = b, type 5 =
        // c], giving [type 1 = b, type 5 = c]. Incoming entries are matched only against held
        // ones, so two incoming entries of the same new type are both appended.
        for (newStatus in newStatuses) {
            var modify = false
            for (oldStatus in featureStatuses) {
                if (oldStatus.type == newStatus.type) {
                    oldStatus.value = newStatus.value
                    modify = true
                    break
                }
            }
            if (!modify) addedStatuses.add(newStatus)
        }
        featureStatuses.addAll(addedStatuses)
        // postValue lets this run off the main thread. The same list object is posted on every
        // merge.
        featureStatusLiveData.postValue(featureStatuses)
    }

    private fun subscribeFeatureStatus(device: Device) {
        // Checked per MAC, so each device is subscribed at most once for the lifetime of this
        // object.
        if (registeredMacs.contains(device.mac)) {
            return
        }
        HeadsetManager.getInstance().addCommonCallback(device, FeatureStatusBean::class.java, queryCallback)
        registeredMacs.add(device.mac)
    }

    private fun getSupportedFeatureStatuses(
        displayConfig: HeadsetFeatureStatusDisplayConfig,
        deviceFirmwareVersion: String
    ): List<HeadsetFeatureStatusDisplayConfig.FeatureStatus> {
        // The device-wide version range is checked first. If it fails, no per-feature range is
        // consulted.
        if (!HeadsetFunction.isVersionSupported(
                displayConfig.minSupportVersion,
                displayConfig.minUnSupportVersion,
                deviceFirmwareVersion
            )
        ) {
            return emptyList()
        }

        val supportedFeatureStatuses = mutableListOf<HeadsetFeatureStatusDisplayConfig.FeatureStatus>()
        // A null supportStatus yields an empty list.
        displayConfig.supportStatus?.forEach { feature ->
            if (HeadsetFunction.isVersionSupported(
                    feature.minSupportVersion,
                    feature.minUnSupportVersion,
                    deviceFirmwareVersion
                )
            ) {
                supportedFeatureStatuses.add(feature)
            }
        }

        return supportedFeatureStatuses
    }

    private fun getDisplayConfig(deviceName: String?): HeadsetFeatureStatusDisplayConfig? {
        // Null or empty names return null without touching the cache.
        if (TextUtils.isEmpty(deviceName)) return null

        var displayConfig = configCache[deviceName]
        if (displayConfig == null) {
            val rusConfig = HeadsetConfigManager.getHeadsetRusConfig(deviceName) ?: return null
            displayConfig = rusConfig.statusDisplayConfig ?: return null
            configCache[deviceName!!] = displayConfig
        }

        return displayConfig
    }
}
