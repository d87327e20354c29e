/*
 * Keeps the EQ screen's state for one headset: the active preset sound effect and the list of
 * custom EQs, both exposed as LiveData. initData must run first, because it stores the device,
 * registers two HeadsetManager callbacks and queries the current setting. User actions update the
 * LiveData right away and then send commands to HeadsetManager. Device replies arrive through the
 * callbacks, which repost values and rebuild the pool of free name numbers. onCleared unregisters
 * the callbacks.
 */
package com.lanmenix.iot.headset.activity.customeq

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.HeadsetAttr
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo
import com.lanmenix.iot.headset.contract.bean.DEFAULT_FREQUENCY
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.manager.HeadsetManager

class AllEqViewModel : BaseViewModel() {
    /**
     * Set only by initData; any method that reads it before that, including onCleared, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDevice: Device

    /**
     * Active preset id; 0 means no preset is selected, which is why selectRecommendEq ignores 0
     * and disSelectRecommendEq posts 0.
     */
    var recommendEqLiveData: MutableLiveData<Int> = MutableLiveData(0)
    var customEqsLiveData : MutableLiveData<MutableList<CustomEqInfo>> = MutableLiveData(arrayListOf())


    /**
     * Name numbers a custom EQ may use; availableNameIndex is rebuilt from this list minus the
     * numbers already taken.
     */
    val allNameIndex = listOf(1,2,3)
    val availableNameIndex: MutableList<Int> = ArrayList<Int>()
    /**
     * Band frequencies sent with each custom EQ command; starts as a copy of DEFAULT_FREQUENCY and
     * may be replaced per device by initFrequency.
     */
    var customEqFreq = DEFAULT_FREQUENCY.copyOf()
    //初始化数据，添加监听器
    fun initData(device: Device) {
        mDevice = device
        HeadsetManager.getInstance().addCallback(mDevice,mSettingsCallback)
        HeadsetManager.getInstance().addCallback(mDevice,mCustomEqInfoCallback)
        queryEq()
        initFrequency()
    }


    /**
     * Replaces customEqFreq with the frequencies configured for this device name, but only when a
     * config exists and its list is non-null and non-empty. Assumes productAttr is a HeadsetAttr;
     * any other type throws ClassCastException.
     */
    private fun initFrequency() {
        val headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(mDevice.name)
        if (headsetRusConfig != null) {
            if ((headsetRusConfig.productAttr as HeadsetAttr).customEqFreq != null
                && (headsetRusConfig.productAttr as HeadsetAttr).customEqFreq.isNotEmpty()) {
                customEqFreq = (headsetRusConfig.productAttr as HeadsetAttr).customEqFreq
                LogUtil.saveDebug("reset customEqFreq = ${GsonUtil.toJson(customEqFreq)}  , device = ${mDevice.toStringNameMac()}")
            }
        }
    }

    //选择推荐eq
    fun selectRecommendEq(@SettingsInfo.SettingValueSoundEffect eqId: Int) {
        if (eqId == 0){
            return
        }
        // Posts only on change, so reselecting the active preset causes no extra LiveData update.
        if (recommendEqLiveData.value == null || recommendEqLiveData.value != eqId) {
            recommendEqLiveData.postValue(eqId)
            LogUtil.saveDebug("test post recommendEqLiveData ${eqId} ")
        }

        /*重点;当 当前选中 模式不是自定义模式的时候，选中eq就不应该显示自定义模式被选中*/
        disSelectCustomEq()
        // 14: sound effect setting type
        val soundEqInfo = SettingsInfo(14, 0, eqId)
        // No result callback is passed, so this method does not handle the command's outcome.
        HeadsetManager.getInstance().updateSetting(mDevice, soundEqInfo,null)
    }


    /**
     * Takes and removes the first free name number, so repeated calls give different numbers until
     * onCustomEqInfoCallback refills the pool. Example: with names ending in 1 and 3 taken, the
     * first call returns "2" and the next returns an empty string.
     */
    fun getNameIndex(): String {
        return if (availableNameIndex.size  > 0) {
            "${availableNameIndex.removeFirst()}"
        } else {
            ""
        }
    }
    fun addCustomEq(device: Device, info: CustomEqInfo){
        // Each command gets its own copy of customEqFreq, so the shared array is not handed to the
        // caller's info.
        info.mFrequency = customEqFreq.copyOf()
        // Add uses operation 1, modify 2 and delete 3; this method does not touch
        // customEqsLiveData.
        HeadsetManager.getInstance().setCustomEq(device, 1, info, object :ICommandCallback {
            override fun onSuccess() {
                LogUtil.saveDebug("addCustomEq success ,device = ${device.toStringNameMac()} , info = $info ")
            }

            override fun onResult(status: Int) {
                LogUtil.saveDebug("addCustomEq fail , status = $status ,device = ${device.toStringNameMac()} , info = $info ")
            }
        } )
    }

    fun modifyCustomEq(device: Device, info: CustomEqInfo){
        // An invalid id or name skips both the local update and the device command.
        if (info.isEqIdLegal() && info.isNameLegal()) {
            customEqsLiveData.value?.let {
                // Replaces the entry whose id matches with info marked as selected and unselects
                // every other entry, mutating the list in place before reposting it.
                for (i in 0 until it.size){
                    if (info.mEqId == it[i].mEqId) {
                        info.setSelect()
                        it[i] = info
                    }else {
                        it[i].setUnSelect()
                    }
                }
                customEqsLiveData.postValue(it)
            }
            disSelectRecommendEq() //选中自定义Eq之后，取消furgleEq|peqEq的选中
            info.mFrequency = customEqFreq.copyOf()
            // If onResult is called, the EQ state is queried again so the UI can resync with the
            // device.
            HeadsetManager.getInstance().setCustomEq(device, 2, info, object :ICommandCallback {
                override fun onSuccess() {
                    LogUtil.saveDebug("modifyEq success ,device = ${device.toStringNameMac()} , info = $info ")
                }

                override fun onResult(status: Int) {
                    LogUtil.saveDebug("modifyEq fail , status = $status ,device = ${device.toStringNameMac()} , info = $info ")
                    queryEq()
                }
            } )
        }else {
            LogUtil.saveDebug(" eqInfo not init or name empty, do not modify !! info = ${GsonUtil.toJson(info)}")
        }
    }

    /**
     * Sets the preset id to 0, skipping the post when it already reads 0.
     */
    private fun disSelectRecommendEq() {
        if (recommendEqLiveData.value == null || recommendEqLiveData.value != 0) {
            recommendEqLiveData.postValue(0)
            LogUtil.saveDebug("setCustomEqInfo recommendEqLiveData VALUE_NONE ")
        }
    }

    fun deleteCustomEq(device: Device, info: CustomEqInfo) {
        // The entry is removed locally before the device answers; onResult re-queries to resync.
        customEqsLiveData.value?.remove(info)
        customEqsLiveData.value?.let { customEqsLiveData.postValue(it) }
        info. mFrequency = customEqFreq.copyOf()
        HeadsetManager.getInstance().setCustomEq(device, 3, info, object :ICommandCallback {
            override fun onSuccess() {

            }
            override fun onResult(status: Int) {
                queryEq()
            }
        })
    }


    /**
     * 设置所有customEq为isSelect = false,重新赋值给 customEqsLiveData
     */
    private fun disSelectCustomEq() {
        customEqsLiveData.value?.let {
            var disSelect = false
            for (i in 0 until it.size){
                if (it[i].isSelect){
                    it[i].setUnSelect()
                    disSelect = true //这个boolean值用于修改引用(当没有选中的customeq就不用修改引用)
                }
            }
            if (disSelect) {
                customEqsLiveData.postValue(it) //重新赋值引用(会引起页面的重新绘制)
            }
        }
    }

    /**
     * Requests setting type 14 with no direct callback, so any reply can only reach this class
     * through the registered mSettingsCallback.
     */
    internal fun queryEq(){
        // 14: sound effect setting type
        HeadsetManager.getInstance().querySetting(mDevice, 14, 0, null)
        HeadsetManager.getInstance().clearState(mDevice)
    }

    /**
     * Unregisters the two callbacks added in initData so HeadsetManager stops calling into this
     * cleared ViewModel.
     */
    override fun onCleared() {
        HeadsetManager.getInstance().removeCallback(mDevice,mSettingsCallback)
        HeadsetManager.getInstance().removeCallback(mDevice,mCustomEqInfoCallback)
        super.onCleared()
    }

    private val mSettingsCallback = object : ISettingsCallback {
            override fun onSettingsListReceived(device: Device?, status: Int, list: List<SettingsInfo>?) {
                // Reports for any other device are ignored.
                if(mDevice != device) return
                list?.forEach {
                    when (it.settingType) {
                        14 -> {
                            recommendEqLiveData.postValue(it.settingValue)
                            LogUtil.saveDebug("mSettingsCallback recommendEqLiveData ${it.settingValue} ")
                            // Values 1, 8, 4 and 2 also clear the custom selection; any other
                            // value, such as 0, leaves it unchanged.
                            when(it.settingValue) {
                                1, 8, 4, 2 -> {
                                    disSelectCustomEq()
                                }
                            }
                        }
                    }
                }
            }

            override fun onSettingChanged(device: Device?, status: Int, settingInfo: SettingsInfo?) {
                if(mDevice != device) return
                // Only status 1 with setting type 14 triggers a fresh query; everything else is
                // ignored.
                when(status){
                    1 -> {
                        settingInfo?.let { settingsInfo ->
                            when(settingsInfo.settingType) {
                                14 -> {
                                    queryEq()
                                }
                            }
                        }
                    }
                }

            }
        }

    private val mCustomEqInfoCallback = object : ICustomEqCallback {
        override fun onCustomEqInfoCallback(device: Device, eqInfo: MutableList<CustomEqInfo>?) {
            // A null list is posted as an empty list, so observers never receive null from this
            // path.
            customEqsLiveData.postValue(eqInfo ?: ArrayList())

            // Rebuilds the free name pool from scratch: start with 1, 2 and 3, then remove the
            // last digit of each received name. Example: names ending in "1" and "3" leave [2].
            availableNameIndex.clear()
            availableNameIndex.addAll(allNameIndex)
            eqInfo?.forEach { item ->
                 try {
                     // An empty name makes substring throw, and a non-digit last character makes
                     // parseInt throw; both are logged, and that name takes no number from the
                     // pool.
                     val curIndex = Integer.parseInt(item.mName.substring(item.mName.length - 1))
                     //防止漏删
                     availableNameIndex.remove(curIndex)
                 }catch ( e : Exception) {
                     LogUtil.saveDebug("parse name index error , name = ${item.mName} , customEq  = ${GsonUtil.toJson(item)}")
                 }

            }
            LogUtil.saveVerbose("onCustomEqInfoCallback availableNameIndex  = $availableNameIndex")
            // Any selected custom EQ in the reply clears the preset selection.
            eqInfo?.forEach {
                if (it.isSelect) {
                    disSelectRecommendEq() //选中自定义Eq之后，取消furgleEq|peqEq的选中
                    return@forEach
                }
            }

        }
    }

}
