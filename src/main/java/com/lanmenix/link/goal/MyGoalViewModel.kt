/*
 * Holds the goal screen's state. getGoalData fetches the server goal, stamps it with today's date
 * and caches it. When the request fails or returns no data, it falls back to a locally stored goal
 * keyed by the MAC of the most recently bound band. saveGoal uploads a goal, caches it, pushes it
 * to each connected band and reports the outcome through saveStateLiveData, goalDomainLiveData and
 * an optional callback. Both rely on bandDevices, which only getBandDevice fills, so it should run
 * first; until then the fallback gets a null MAC and no band is synced.
 */
package com.lanmenix.link.goal

import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.WearGlobal
import com.lanmenix.iot.common.api.goal.GoalApiHelper
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.domain.GoalDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.network.BaseObserver
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.link.devices.DeviceManager

class MyGoalViewModel : BaseViewModel() {

    val goalDomainLiveData = MutableLiveData<GoalDomain>()

    val saveStateLiveData = MutableLiveData<Boolean>()

    /**
     * Filled asynchronously by getBandDevice and read by both the fallback lookup and the band
     * sync.
     */
    private var bandDevices: List<DeviceDomain>? = null

    val isSupportSandLiveData = MutableLiveData<Boolean>()

    /**
     * Loads the goal from the server; on failure falls back to the goal stored for the latest bound band.
     */
    fun getGoalData() {
        val observable = GoalApiHelper.getDefaultGoal()
        observable.subscribe(
            { result ->
                if (result.isSuccess && result.data != null) {
                    val data = result.data
                    data.date = DateUtil.getCurrentDate()
                    // The local save is not awaited, so the goal is posted before the write
                    // finishes.
                    GoalDataSourceHelper.saveAsDefault(data).subscribe()
                    goalDomainLiveData.postValue(data)
                } else {
                    // Covers both an unsuccessful result and a successful one whose data is null.
                    GoalDataSourceHelper.getFallbackGoal(getLatestBandDevice()).subscribe { goal ->
                        goalDomainLiveData.postValue(
                            goal
                        )
                    }
                }
            }, {
                // The error path of the request takes the same fallback as an unsuccessful result.
                GoalDataSourceHelper.getFallbackGoal(getLatestBandDevice()).subscribe { goal ->
                    goalDomainLiveData.postValue(
                        goal
                    )
                }
            })
    }

    /**
     * Uploads the goal, stores it locally and pushes it to the connected bands.
     */
    fun saveGoal(goal: GoalDomain, callback: Consumer<Boolean>? = null) {
        GoalApiHelper.setGoalWithDefaultMac(goal).subscribe(object : BaseObserver<String>() {
            override fun onSuccess(baseEntity: String) {
                // The local cache is written only after the server accepts the goal; on failure
                // nothing is stored or sent to bands.
                GoalDataSourceHelper.saveAsDefault(goal).subscribe()

                syncGoalToBandDevice(goal)
                saveStateLiveData.postValue(true)
                goalDomainLiveData.postValue(goal)
                callback?.accept(true)
            }

            override fun onFailed(errCode: Int, errMsg: String?) {
                saveStateLiveData.postValue(false)
                callback?.accept(false)
            }
        })
    }

    /**
     * get All bind band
     */
    fun getBandDevice() {
        DeviceDomainDataSourceHelper.getInstance().loadWearableDevices().subscribe {
            LogUtil.debug("get band device success ${it.size}", LogPath.GOAL_DIR)
            bandDevices = it
        }
    }

    /**
     * Whether the primary watch is one of the older models that support the stand goal.
     */
    fun isOldSupportStandPrimaryDevice(): Boolean {
        val primaryDevice = DeviceManager.getPrimaryDevice(DeviceType.WATCH)
        return WearGlobal.legacyBandName == primaryDevice?.name || WearGlobal.legacyWatchName == primaryDevice?.name || WearGlobal.legacyWatchName == primaryDevice?.name
    }

    /**
     * Pushes the goal to every connected band, carrying over each band's goal-reached reminder setting.
     */
    private fun syncGoalToBandDevice(goal: GoalDomain) {
        bandDevices?.forEach {
            val device = Util.toDevice(it)
            val deviceManager = DeviceManager.getDeviceManagerFor(
                LibApp.getContext(), device
            )

            // Bands that are not connected at this moment are skipped.
            if (deviceManager.isDeviceConnected(device)) {
                val deviceConfigDomain =
                    DeviceConfigDataSourceHelper.getOrCreate(device.mac).blockingFirst()
                // The same goal object is updated for each band, so each band receives its own
                // goal-reached reminder setting, and the object posted afterwards keeps the value
                // of the last connected band.
                goal.switchState = deviceConfigDomain.getGoalAchieveRemind()
                LogUtil.debug(
                    "syncGoalToBandDevice: ${it.name} goalAchieveRemind: ${deviceConfigDomain.getGoalAchieveRemind()}  goal: $goal",
                    LogPath.GOAL_DIR
                )
                deviceManager.applyConfig(device, goal)
            }
        }
    }

    /**
     * 获取当前设备中最新连接的手环手表设备的mac
     */
    private fun getLatestBandDevice(): String? {
        // Returns null both when getBandDevice has not yet delivered a list and when no wearable
        // is bound.
        if (bandDevices.isNullOrEmpty()) {
            return null
        }
        var latestDevice: DeviceDomain? = null
        bandDevices?.forEach { device ->
            if (latestDevice == null || device.bindTime!! > latestDevice!!.bindTime!!) {
                latestDevice = device
            }
        }
        LogUtil.debug("getLatestBandDevice: ${latestDevice?.macAddress}", LogPath.GOAL_DIR)
        return latestDevice?.macAddress
    }

    companion object {
        const val SP_DEVICE_CAPABILITY_PREFIX = "deviceCapability_"
    }
}
