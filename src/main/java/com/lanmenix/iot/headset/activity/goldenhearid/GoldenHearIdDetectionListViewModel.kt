/*
 * Backs a hearing-profile list screen for one device. initData binds the device and registers a
 * detection-info callback; when the switch state is unknown it also registers a settings callback
 * and queries setting 0x13. useDetectionRecord chains restore, enhance upload, ear-scan packet and
 * enable through nested ICommandCallback steps, and any failing step posts its code to
 * useStatusLiveData. hearIdSwitch and currDetectionInfoLiveData hold the active profile and switch
 * state, and callbacks repost the current value so observers redraw. onCleared removes the
 * callbacks that initData added.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus
import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.data.HearIdDetectionInfoRepository
import com.lanmenix.iot.headset.manager.HeadsetManager

class GoldenHearIdDetectionListViewModel : BaseViewModel() {

  /**
   * Set only by initData, which must run before any other method that reads it; onCleared checks
   * isInitialized for the case where it never ran.
   */
  internal lateinit var mDevice: Device

  /**
   * Receives 0 when the whole useDetectionRecord chain succeeds, otherwise the code from the step
   * that failed.
   */
  val useStatusLiveData = MutableLiveData<Int>()
  val recordDataLiveData = MutableLiveData<List<HearIdDetectionInfo>>()
  val deleteStatusLiveData = MutableLiveData<Boolean>()

  fun initData(device: Device, detectionInfo: HearIdDetectionInfo?, switchStatus: Boolean?) {
    LogUtil.saveVerbose("initData switchStatus = $switchStatus , detectionInfo = $detectionInfo ")
    // A null switch state counts as off until the reply to the 0x13 query arrives in
    // settingsCallback.
    hearIdSwitch = switchStatus ?: false
    mDevice = device
    currDetectionInfoLiveData.value = detectionInfo
    HeadsetManager.getInstance()
      .addHearIdInfoCallback(mDevice, hearIdInfoCallback)
    // The flag records that settingsCallback was added here, so onCleared removes it only in this
    // case.
    if (switchStatus == null) {
      shouldRemoveSettingsCallback = true
      HeadsetManager.getInstance()
        .addCallback(mDevice, settingsCallback)
      queryHearIdSwitchStatus()
    }
    // The support query is skipped when a profile was passed in or the switch is known to be off;
    // for example, null info with a null switch still sends it.
    if (detectionInfo == null && switchStatus != false) {
      HeadsetManager.getInstance()
        .isHearIdSupported(mDevice)
    }
  }

  private fun queryHearIdSwitchStatus() {
    // Answered through settingsCallback, which looks for setting type 0x13 in the reply.
    HeadsetManager.getInstance()
      .querySetting(mDevice, 0x13, 0, null)
  }

  private val settingsCallback = object : ISettingsCallback {
    override fun onSettingsListReceived(
      device: Device?,
      code: Int,
      settingInfoList: List<SettingsInfo>?
    ) {
      // Replies for another device, or with a null device, are ignored.
      val isInitDevice = device?.mac?.equals(mDevice.mac) ?: false
      if (!isInitDevice){
        return
      }
      settingInfoList?.forEach {
        if (it.settingType == 0x13){
          // A value of 1 means on and any other value means off. Reposting the unchanged detection
          // info makes observers redraw with the new switch state, and return leaves
          // onSettingsListReceived, so the first 0x13 entry wins.
          hearIdSwitch = it.settingValue == 1
          currDetectionInfoLiveData.postValue(currDetectionInfoLiveData.value)
          return
        }
      }
    }

  }


  var hearIdSwitch: Boolean = false
  val currDetectionInfoLiveData = MutableLiveData<HearIdDetectionInfo>()
  private var shouldRemoveSettingsCallback: Boolean = false

  private var hearIdInfoCallback: IHearIdInfoCallback = object : IHearIdInfoCallback {
    override fun onHearIdDetectionInfoCallback(device: Device, info: HearIdDetectionInfo) {
      // postValue can be called from any thread, so the callback's thread does not matter.
      if (mDevice.mac.equals(device.mac)) {
        currDetectionInfoLiveData.postValue(info)
      }
    }

    override fun onHearIdFreqPacketCallback(device: Device, info: HearIdFreqPacket) {

    }

    override fun onHearIdNotifyStatusCallback(
      device: Device,
      status: HearIdNotifyStatus
    ) {

    }

  }

  /**
   * 恢复听力算法与耳道、使用听力算法
   */
  fun useDetectionRecord(info: HearIdDetectionInfo) {
    LogUtil.saveVerbose("useDetectionRecord info:  ${info.uid} ${GsonUtil.toJson(info)}")
    // Records without an enhancement list do nothing and post no status.
    val hearIdDetectionInfo = info.mData
    if ( hearIdDetectionInfo?.mHearingEnhancementList != null) {
      try {
        // The restore command takes no callback, so the enhance upload is sent without waiting for
        // it.
        setEarRestoreData(info.mData!!.mEnhanceDesId)
        // Copies the enhancement list into a new ArrayList that is passed to the device call.
        val mHearingEnhancementList: java.util.ArrayList<HearIdEnhanceInfo> = arrayListOf()
        mHearingEnhancementList.addAll(hearIdDetectionInfo.mHearingEnhancementList!!)
        HeadsetManager.getInstance()
          .setHearIdEnhance(
            mDevice, 0x03,
            info.uid.toInt(), info.mName,
            mHearingEnhancementList,
            object : ICommandCallback {
              override fun onSuccess() {
                LogUtil.saveVerbose("sendProcessHearIdDetectionData onSuccess ${info.uid}")
                // Step two runs only after the enhance upload succeeds; the ear-scan result data
                // may be null.
                sendProcessEarScanData(
                  mDevice,
                  0x03,
                  info.uid.toInt(),
                  info.mData!!.earScanResult?.resultData,
                  object : ICommandCallback {
                    override fun onSuccess() {
                      LogUtil.saveDebug("sendProcessEarScanData use success ${info.uid}")
                      // Step three turns the algorithm on; only its success marks this record as
                      // active.
                      switchUseDetection(true, object : ICommandCallback {
                        override fun onSuccess() {
                          LogUtil.errorAndSave(
                            "switchUseDetection ${info.uid} true onSuccess",
                            LogPath.LOG_DIR
                          )
                          // 0 is the success code that observers read; applyDetectionInfoSuccess
                          // then sets the switch and the current record.
                          useStatusLiveData.postValue(0)
                          applyDetectionInfoSuccess(info)
                        }

                        override fun onResult(code: Int) {
                          LogUtil.errorAndSave(
                            "notUseDetection ${info.uid} true onFailure $code",
                            LogPath.LOG_DIR
                          )
                          useStatusLiveData.postValue(code)
                        }

                      })
                    }

                    override fun onResult(code: Int) {
                      LogUtil.saveDebug("sendProcessEarScanData use fail !! , status = $code , uid = ${info.uid}")
                      useStatusLiveData.postValue(code)
                    }
                  })

              }

              override fun onResult(code: Int) {
                LogUtil.errorAndSave(
                  "sendProcessHearIdDetectionData onFailure $code , uid = ${info.uid} ",
                  LogPath.LOG_DIR
                )
                useStatusLiveData.postValue(code)
              }
            })
      } catch (e: Exception) {
        LogUtil.errorAndSave("onStateChanged throws Exception: $e", LogPath.LOG_DIR)
      }
    }

  }

  private fun sendProcessEarScanData(
    device: Device,
    action: Int,
    uniqueId: Int,
    earScanData: ByteArray?,
    callback: ICommandCallback
  ) {
    HeadsetManager.getInstance().sendHearIdPacket(device, action, uniqueId, earScanData, callback)
  }

  private fun setEarRestoreData(enhanceTypeDecId: Int) {
    LogUtil.saveVerbose("list setEarRestoreData, mEnhanceTypeDecId = $enhanceTypeDecId")
    // Ids of zero or below send nothing. For example, id 5 sends one entry holding the single byte
    // 5, while id 300 is truncated by toByte to 44.
    if (enhanceTypeDecId > 0) {
      val restoreDataList = ArrayList<HearIdRestoreData>()
      val restoreData = HearIdRestoreData(
        0x01, 0x01, byteArrayOf(enhanceTypeDecId.toByte())
      )
      restoreDataList.add(restoreData)
      HeadsetManager.getInstance().restoreHearId(mDevice, restoreDataList)
    }
  }


  fun applyDetectionInfoSuccess(info: HearIdDetectionInfo) {
    hearIdSwitch = true
    currDetectionInfoLiveData.postValue(info)
  }

  /**
   * Reposts the same record so observers redraw with the switch off.
   */
  fun cancelDetectionInfoSuccess() {
    hearIdSwitch = false
    currDetectionInfoLiveData.postValue(currDetectionInfoLiveData.value)
  }

  /**
   * isOpen 是否开启听力算法开关
   */
  fun switchUseDetection(
    isOpen: Boolean, listener: ICommandCallback?
  ) {
    // The listener may be null when the caller does not need the result.
    HeadsetManager.getInstance().setHearIdEnabled(mDevice, isOpen, listener)
  }

  /**
   *  加载历史记录
   */
  fun loadRecordData() {
    // Records are looked up by the device mac.
    val detectionInfoList = HearIdDetectionInfoRepository.getInstance()
      .getDetectionInfoList(mDevice.mac)
    // A missing list becomes an empty list, so observers still get a value.
    if (detectionInfoList == null) {
      recordDataLiveData.value = emptyList()
    } else {
      // When either time is null, the difference of the null flags orders the records. For
      // example, a null a and a timed b gives 1 - 0 = 1, so a sorts after b, and two nulls give 0.
      detectionInfoList.sortWith(Comparator { a, b ->
        return@Comparator if (a.mCreateTime == null || b.mCreateTime == null) {
          (if (a.mCreateTime == null) 1 else 0) - (if (b.mCreateTime == null) 1 else 0)
        } else {
          // Negating compareTo sorts newest first. Records with a null time sort after all timed
          // records.
          0 - a.mCreateTime!!.compareTo(b.mCreateTime!!)
        }
      })
      // toList posts a copy, so the posted list does not share storage with the list that was
      // sorted.
      recordDataLiveData.value = detectionInfoList.toList()
    }
  }

  /*
  删除历史测听数据记录
   */
  fun deleteRecordData(dataList: List<HearIdDetectionInfo>) {
    // The currently active record is passed along with the list to delete, and the result is
    // posted with postValue from inside subscribe.
    HearIdDetectionInfoRepository.getInstance()
      .deleteDetectionInfo(mDevice, dataList, currDetectionInfoLiveData.value, true)
      .subscribe{deleteStatusLiveData.postValue(it)}
  }

  override fun onCleared() {
    super.onCleared()
    // A screen closed for want of a device never ran initData.
    if (!::mDevice.isInitialized) return
    HeadsetManager.getInstance()
      .removeCallback(mDevice,hearIdInfoCallback )
    // The settings callback is removed only when initData registered it.
    if (shouldRemoveSettingsCallback){
      HeadsetManager.getInstance()
        .removeCallback(mDevice,settingsCallback )
    }
  }
}
