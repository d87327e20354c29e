/*
 * Backs a screen that lists the hear id detection records saved for one headset and lets the user
 * apply one, turn detection off or delete records. initData must run first: it stores the device,
 * seeds the current record and the switch state, and registers callbacks with HeadsetManager that
 * onCleared later removes. Headset replies arrive through these callbacks or through per-command
 * callbacks and are posted to LiveData fields. hearIdSwitch is a plain field, so each change to it
 * is made visible by reposting currDetectionInfoLiveData, whose observers read the switch again.
 */
package com.lanmenix.iot.headset.activity.hearid

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.data.HearIdDetectionInfoRepository
import com.lanmenix.iot.headset.manager.HeadsetManager

class HearIdDetectionListViewModel : BaseViewModel() {

    /**
     * Assigned only in initData; every other method and both callbacks read it, so calling them
     * before initData throws an uninitialized lateinit error.
     */
    private lateinit var mDevice: Device

    // Result code of applying a detection record, 0 on success
    val useStatusLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Holds a copy of the repository records, sorted newest first by loadRecordData.
     */
    val recordDataLiveData: MutableLiveData<List<HearIdDetectionInfo>> = MutableLiveData()

    /**
     * Receives the Boolean emitted by the repository delete stream.
     */
    val deleteStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The record the headset is using or has reported; it is reposted unchanged whenever only
     * hearIdSwitch changes, so the screen redraws.
     */
    val currDetectionInfoLiveData: MutableLiveData<HearIdDetectionInfo> = MutableLiveData()

    var hearIdSwitch: Boolean = false

    // Set when settingsCallback was registered and has to be removed in onCleared
    private var shouldRemoveSettingsCallback: Boolean = false

    private val settingsCallback = object : ISettingsCallback {
        override fun onSettingsListReceived(
            device: Device?,
            budsType: Int,
            settingsInfoList: MutableList<SettingsInfo>?
        ) {
            // Replies for other devices, or with a null mac, are ignored.
            val isTargetDevice = device?.mac != null && device.mac == mDevice.mac
            if (isTargetDevice && settingsInfoList != null) {
                // Setting type 19 is the hear id switch
                val settingInfo =
                    settingsInfoList.firstOrNull { it.settingType == 19 }
                        ?: return
                hearIdSwitch = settingInfo.settingValue == 1
                // Posts the same value again only to make observers re-read the new hearIdSwitch.
                currDetectionInfoLiveData.postValue(currDetectionInfoLiveData.value)
            }
        }

    }

    private var hearIdInfoCallback = object : IHearIdInfoCallback {
        override fun onHearIdDetectionInfoCallback(
            device: Device, hearIdDetectionInfo: HearIdDetectionInfo
        ) {
            // Detection info reported for another headset is dropped.
            if (mDevice.mac.equals(device.mac)) {
                currDetectionInfoLiveData.postValue(hearIdDetectionInfo)
            }
        }

        override fun onHearIdFreqPacketCallback(
            device: Device, hearIdFreqPacket: HearIdFreqPacket
        ) {
        }

        override fun onHearIdNotifyStatusCallback(
            device: Device, hearIdNotifyStatus: HearIdNotifyStatus
        ) {
        }
    }

    /**
     * A null switchStatus means the caller does not know the switch state; it is then read as
     * false until the settings query answers, and shouldRemoveSettingsCallback is set so onCleared
     * unregisters the extra callback. For example, detectionInfo null with switchStatus true or
     * null calls isHearIdSupported, while switchStatus false skips that call.
     */
    fun initData(
        device: Device, detectionInfo: HearIdDetectionInfo?, switchStatus: Boolean?
    ) {
        LogUtil.saveVerbose("initData detectionInfo:  $detectionInfo")
        hearIdSwitch = switchStatus ?: false
        mDevice = device
        // setValue is synchronous and must run on the main thread.
        currDetectionInfoLiveData.value = detectionInfo
        HeadsetManager.getInstance().addHearIdInfoCallback(mDevice, hearIdInfoCallback)
        if (switchStatus == null) {
            shouldRemoveSettingsCallback = true
            HeadsetManager.getInstance().addCallback(mDevice, settingsCallback)
            queryHearIdSwitchStatus()
        }
        if (detectionInfo == null && switchStatus != false) {
            HeadsetManager.getInstance().isHearIdSupported(mDevice)
        }
    }

    private fun queryHearIdSwitchStatus() {
        // The answer arrives in settingsCallback, which looks for the setting type 19 entry.
        HeadsetManager.getInstance().querySetting(mDevice, 19, 0, null)
    }

    /**
     * Does nothing, and posts no status, when the record has no data or no enhancement list. If
     * building the command throws, for example in info.uid.toInt(), the catch only logs and
     * useStatusLiveData gets no value.
     */
    fun useDetectionRecord(info: HearIdDetectionInfo) {
        LogUtil.errorAndSave("useDetectionRecord info:  ${info.uid}", LogPath.logDir)
        info.mData?.mHearingEnhancementList?.let {
            try {
                val enhanceList = ArrayList<HearIdEnhanceInfo>()
                enhanceList.addAll(it)
                HeadsetManager.getInstance().setHearIdEnhance(
                    mDevice,
                    3,
                    info.uid.toInt(),
                    info.mName,
                    enhanceList,
                    object : ICommandCallback {
                        override fun onSuccess() {
                            LogUtil.errorAndSave(
                                "sendProcessHearIdDetectionData onSuccess",
                                LogPath.logDir
                            )
                            // The status is posted before the local state changes, so observers
                            // may see 0 before the new current record.
                            useStatusLiveData.postValue(0)
                            applyDetectionInfoSuccess(info)
                        }

                        override fun onResult(code: Int) {
                            LogUtil.errorAndSave(
                                "sendProcessHearIdDetectionData onFailure $code",
                                LogPath.logDir
                            )
                            // Any code given to onResult is posted as it is, so observers can only
                            // tell success from other outcomes by the value 0.
                            useStatusLiveData.postValue(code)
                        }
                    }
                )
            } catch (e: Exception) {
                LogUtil.errorAndSave("onStateChanged throws Exception: $e", LogPath.logDir)
            }
        }
    }

    fun applyDetectionInfoSuccess(info: HearIdDetectionInfo) {
        // Applying a record implies the switch is on.
        hearIdSwitch = true
        currDetectionInfoLiveData.postValue(info)
    }

    fun cancelDetectionInfoSuccess() {
        // Keeps the current record and only turns the switch off.
        hearIdSwitch = false
        currDetectionInfoLiveData.postValue(currDetectionInfoLiveData.value)
    }

    fun notUseDetection() {
        // Local state changes only in onSuccess; an onResult code is logged and nothing is posted.
        HeadsetManager.getInstance().setHearIdEnabled(mDevice, false, object : ICommandCallback {
            override fun onSuccess() {
                LogUtil.errorAndSave("notUseDetection onSuccess", LogPath.logDir)
                cancelDetectionInfoSuccess()
            }

            override fun onResult(code: Int) {
                LogUtil.errorAndSave("notUseDetection onFailure $code", LogPath.logDir)
            }
        })
    }

    /**
     * Reads the repository synchronously and writes with setValue, so it must be called on the
     * main thread; a null list is shown as an empty one.
     */
    fun loadRecordData() {
        val repository = HearIdDetectionInfoRepository.getInstance()
        val dataList = repository.getDetectionInfoList(mDevice.mac)
        if (dataList == null) {
            recordDataLiveData.value = emptyList()
        } else {
            // Newest records first; records without a create time come last
            dataList.sortWith { first, second ->
                val createTime0 = first.mCreateTime
                val createTime1 = second.mCreateTime
                if (createTime0 != null && createTime1 != null) {
                    // Negating the comparison sorts in descending order: times 9 and 5 give -(9
                    // compareTo 5) = -1, so 9 comes first. When exactly one time is null, the null
                    // side gives 1 - 0 = 1 and sorts after; two nulls compare as equal.
                    0 - createTime0.compareTo(createTime1)
                } else {
                    (if (createTime0 == null) 1 else 0) - (if (createTime1 == null) 1 else 0)
                }
            }
            // sortWith reorders the returned list in place; toList posts a separate copy.
            recordDataLiveData.value = dataList.toList()
        }

    }

    fun deleteRecordData(dataList: List<HearIdDetectionInfo>) {
        val repository = HearIdDetectionInfoRepository.getInstance()
        // The current record is passed along with the records to delete, and each emitted result
        // is posted so it can be delivered from any thread.
        repository.deleteDetectionInfo(mDevice, dataList, currDetectionInfoLiveData.value)
            .subscribe {
                deleteStatusLiveData.postValue(it)
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Expects initData to have run, because mDevice is read here.
        HeadsetManager.getInstance().removeCallback(mDevice, hearIdInfoCallback)
        if (shouldRemoveSettingsCallback) {
            HeadsetManager.getInstance().removeCallback(mDevice, settingsCallback)
        }
    }
}
