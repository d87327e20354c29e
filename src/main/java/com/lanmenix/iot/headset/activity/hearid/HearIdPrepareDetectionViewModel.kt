/*
 * Tracks whether all earbuds of one device are in the ear and sends the command that starts a hear
 * id detection. initData registers a wear status callback with HeadsetManager and reads the
 * current state right away, so the LiveData has a value before the first callback. onCleared
 * removes that callback, so initData must have run before the ViewModel is cleared.
 */
package com.lanmenix.iot.headset.activity.hearid

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils

// 耳机是否在耳朵的状态
class HearIdPrepareDetectionViewModel : BaseViewModel() {

    private lateinit var mDevice: Device
    // 用于记录耳机是否在耳朵
    val isWearEarbudsLiveData : MutableLiveData<Boolean> = MutableLiveData()
    // 开始检测命令的回复结果
    val startStatueLiveData : MutableLiveData<Int> = MutableLiveData()

    private val mEarBudsWearStatusCallback = object : IEarBudsWearStatusCallback {
        override fun onEarBudsWearStatusCallback(
            device: Device, earBudsWearStatuses: List<EarBudsWearStatus>
        ) {
            // The device argument is not compared with mDevice; every reported status list is
            // checked.
            checkWearStatus(earBudsWearStatuses)
        }
    }

    private fun checkWearStatus(earBudsWearStatuses : List<EarBudsWearStatus>?) {
        val isWear = DeviceUtils.isAllEarBudsInEar(earBudsWearStatuses)
        // setValue assigns synchronously on the calling thread, unlike the postValue used for the
        // command result.
        isWearEarbudsLiveData.value = isWear
    }

    fun initData(device: Device) {
        this.mDevice = device
        HeadsetManager.getInstance().addEarBudsWearStatusCallback(mDevice, mEarBudsWearStatusCallback)
        checkWearStatus(HeadsetManager.getInstance().getWearStatus(device))
    }

    fun sendStartDetectionCommand() {
        // Success is posted as 0 and any onResult code as it is, so the activity acts only on 0.
        HeadsetManager.getInstance().startDetection(mDevice, 1,object :ICommandCallback{
            override fun onSuccess() {
                startStatueLiveData.postValue(0)
            }

            override fun onResult(code: Int) {
                LogUtil.debugAndSave("startDetection error $code", LogPath.logDir)
                startStatueLiveData.postValue(code)
            }

        })
    }

    override fun onCleared() {
        HeadsetManager.getInstance().removeCallback(mDevice, mEarBudsWearStatusCallback)
    }
}
