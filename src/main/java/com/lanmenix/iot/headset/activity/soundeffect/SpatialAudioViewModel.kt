/*
 * Holds the state for the spatial sound effect screen: the open status of one headset setting, the
 * audition on/off flag and a one-shot disconnect tip. init must run first. It fills the lateinit
 * device and settingsInfo, seeds the open status, reads the connection state and registers a
 * HeadsetManager settings callback and an event bus subscription, both of which onCleared removes.
 * Changes to the setting reach the status from three places: the headset's settings list, user
 * taps and connection events. A setting value of 1 means open.
 */
package com.lanmenix.iot.headset.activity.soundeffect

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.contract.statistics.saveStatisticsStatus
import com.lanmenix.iot.headset.manager.HeadsetManager
import org.greenrobot.eventbus.Subscribe

class SpatialAudioViewModel : BaseViewModel() {
    /**
     * 原始耳机设备
     */
    private lateinit var device: Device
    /**
     * device的设置项
     */
    private lateinit var settingsInfo: SettingsInfo
    /**
     * 耳机音效开关状态LiveData
     */
    val soundEffectOpenStatusLiveData = MutableLiveData<Boolean>()

    /**
     * 开始试听音效
     */
    val startAuditionLiveData = MutableLiveData<Boolean>()

    /**
     * 显示耳机未连接Toast提示
     */
    val disconnectTipLiveData = MutableLiveData<Unit>()
    /**
     * device是否连接
     */
    var isDeviceConnect = true
        /**
         * Starts as true and is then set in init and by connection events.
         */
        private set

    fun init(device: Device,settingsInfo: SettingsInfo){
        this.device = device
        this.settingsInfo = settingsInfo
        // Posting means the value is set later on the main thread; any setting value other than 1
        // counts as closed.
        soundEffectOpenStatusLiveData.postValue(settingsInfo.settingValue == 1)
        isDeviceConnect = HeadsetManager.getInstance().isDeviceConnected(device)
        HeadsetManager.getInstance().addCallback(device, settingsCallback)
        EventBusHelper.register(this)
    }
    /**
     * Accepts only lists for the same MAC address and only the first entry that matches both
     * settingType and settingKey. It copies that entry's value into the shared settingsInfo and
     * posts the status only when it differs, so unchanged lists do not reswitch players and
     * previews.
     */
    private val settingsCallback = object : ISettingsCallback {
        override fun onSettingsListReceived(device: Device, errCode: Int, settingList: List<SettingsInfo>) {
            if(TextUtils.equals(device.mac,this@SpatialAudioViewModel.device.mac)){
                for (settingsInfo in settingList) {
                    if (settingsInfo.settingType == this@SpatialAudioViewModel.settingsInfo.settingType && settingsInfo.settingKey == this@SpatialAudioViewModel.settingsInfo.settingKey) {
                        this@SpatialAudioViewModel.settingsInfo.settingValue = settingsInfo.settingValue
                        val soundEffectOpenStatus = settingsInfo.settingValue == 1
                        if(this@SpatialAudioViewModel.soundEffectOpenStatusLiveData.value != soundEffectOpenStatus)
                            this@SpatialAudioViewModel.soundEffectOpenStatusLiveData.postValue(soundEffectOpenStatus)
                        break
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        val headSetManager = HeadsetManager.getInstance()
        // Relies on init having set device; without init, reading the lateinit field here throws.
        headSetManager.removeCallback(device, settingsCallback)
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun handleEventMessage(message: BaseMessage<Any>){
        when (message.type) {
            // Type 108 marks the device as connected and 10910 as disconnected; other types are
            // ignored.
            108 -> onConnectStatusChange(
                message,
                true
            )
            10910 -> onConnectStatusChange(
                message,
                false
            )
        }

    }
    fun onUserChangeSoundEffectOpenStatus(isOpen:Boolean){
        if(!isDeviceConnect) {
            disconnectTipLiveData.postValue(Unit)
            return
        }
        // The value is set at once, so the screen switches before the headset confirms; a later
        // settings list can overwrite it.
        soundEffectOpenStatusLiveData.value = isOpen
        setSoundEffectOpenStatus2Headset(isOpen)
    }
    private fun onConnectStatusChange(message:BaseMessage<Any>,isConnect:Boolean){
        // Events whose data is not a Device are ignored, and so are events for other MAC
        // addresses.
        val device = message.data as? Device ?: return
        if (TextUtils.equals(device.mac, this.device.mac)){
            this.isDeviceConnect = isConnect
            // Either kind of connection change stops a running audition and raises the tip; the
            // activity shows the tip only if the device is now disconnected.
            if(startAuditionLiveData.value == true){
                startAuditionLiveData.postValue(false)
                disconnectTipLiveData.postValue(Unit)
            }
        }
    }

    private fun setSoundEffectOpenStatus2Headset(isOpen:Boolean){
        // Writes 1 for open and 2 for closed into the shared settingsInfo, then sends it to the
        // headset and passes it to saveStatisticsStatus.
        val soundEffectOpenStatus = if(isOpen) 1 else 2
        settingsInfo.settingValue = soundEffectOpenStatus
        val headsetManager = HeadsetManager.getInstance()
        headsetManager.updateSetting(device,settingsInfo,null)
        saveStatisticsStatus(device,settingsInfo)
    }
}
