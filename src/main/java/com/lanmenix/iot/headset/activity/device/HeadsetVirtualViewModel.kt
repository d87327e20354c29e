/*
 * Builds the item list for the virtual headset page from ItemFactory and overwrites items with
 * fixed presets. These are reminders off, a connected state, full batteries, per-model color ids,
 * default radio selections and version-based hiding of sub items. initData must run first, because
 * list building and several presets read mDevice. Items are handled by runtime type, and
 * GroupItemInfo is handled further by its itemInfoType.
 */
package com.lanmenix.iot.headset.activity.device

import android.text.TextUtils
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.utils.HeadsetUtil
import com.lanmenix.iot.headset.model.BaseItemInfo
import com.lanmenix.iot.headset.model.DeviceItemInfo
import com.lanmenix.iot.headset.model.GroupItemInfo
import com.lanmenix.iot.headset.model.Model3DItemInfo
import com.lanmenix.iot.headset.model.RadioGroupItemInfo
import com.lanmenix.iot.headset.model.RemindItemInfo
import com.lanmenix.iot.headset.utils.ItemFactory

class HeadsetVirtualViewModel : BaseViewModel() {
    /**
     * Filled only by initDataList and returned by reference, so callers share and mutate the same
     * item objects.
     */
    private val mDataList: MutableList<BaseItemInfo> = mutableListOf()
    private lateinit var mDevice: Device

    fun initData(device: Device){
        mDevice = device
        initDataList()
    }

    /**
     * Rebuilds the list when it is empty, which needs mDevice already set; if ItemFactory returns
     * nothing, every call retries and an empty list comes back.
     */
    fun getItemInfoList(): MutableList<BaseItemInfo>{
        if(mDataList.isEmpty()){
            initDataList()
        }
        return mDataList
    }

    private fun initDataList(){
        val list = ItemFactory.getItemInfoList(mDevice)
        // An empty factory result leaves mDataList untouched and skips the presets.
        if(list.isNotEmpty()){
            mDataList.addAll(list)
            setDefaultValue()
        }
    }

    private fun setDefaultValue(){
        // Only these four types get presets; items of any other type keep their values from
        // ItemFactory.
        mDataList.forEach {
            when(it){
                is RemindItemInfo -> {
                    it.setRemind(false)
                }
                is Model3DItemInfo -> {
                    setModel3DItemInfoDefaultValue(it)
                }
                is DeviceItemInfo -> {
                    setDeviceItemInfoDefaultValue(it)
                }
                is GroupItemInfo -> {
                    // Group types 2 and 3 get their own defaults; every other group only runs the
                    // version check and resets type-53 sub items to a setting value of 0.
                    when(it.itemInfoType){
                        2 -> {//设置"降噪"的默认值
                            setNorseControlModeDefaultValue(it)
                        }
                        3 -> {//设置“音效-音效模式”的默认值
                            setSoundEffectModeDefaultValue(it)
                        }
                        else -> {
                            for (item in it.subItems){
                                checkFirmware2Apply(item)
                                if(53 == item.getItemInfoType()){
                                    item.setSettingValue(0)
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Names other than modelIdR, modelIdQ and modelIdS leave colorId unchanged.
     */
    private fun setModel3DItemInfoDefaultValue(itemInfo: Model3DItemInfo) {
        if (HeadsetUtil.modelIdR == mDevice.getName()) {
            itemInfo.colorId = 8
        } else if(HeadsetUtil.modelIdQ == mDevice.getName()){
            itemInfo.colorId = 5
        } else if(HeadsetUtil.modelIdS == mDevice.getName()){
            itemInfo.colorId = 2
        }
    }

    /**
     * 仅显示固件支持的参数  V2不显示暂时没有的支持列表选择部件
     */
    private fun checkFirmware2Apply(baseItemInfo: BaseItemInfo) {
        // Only ever hides an item, never shows one: an item with any supportRegions is hidden, as
        // is one whose supportVersion or unSupportVersion has a first part above 1, e.g. "2.0.3"
        // is hidden and "1.9" stays visible.
        if (baseItemInfo.supportRegions != null && baseItemInfo.supportRegions.size > 0) {
            baseItemInfo.isVisible = false
        }
        if (!TextUtils.isEmpty(baseItemInfo.supportVersion)) {
            val version = baseItemInfo.supportVersion.split(".")
            if (version.size > 0 && version[0].toInt() > 1) {
                baseItemInfo.isVisible = false
            }
        }
        if (!TextUtils.isEmpty(baseItemInfo.unSupportVersion)) {
            val version = baseItemInfo.unSupportVersion.split(".")
            if (version.size > 0 && version[0].toInt() > 1) {
                baseItemInfo.isVisible = false
            }
        }
    }

    private fun setNorseControlModeDefaultValue(groupItemInfo: GroupItemInfo) {
        for (itemInfo in groupItemInfo.subItems){
            checkFirmware2Apply(itemInfo) //工厂版本，低版本固件不显示特定部件
            if(itemInfo is RadioGroupItemInfo){
                // Starts at position 1, then takes the last position whose option id is 2; ids [0,
                // 3, 2] give 2, and ids [0, 1, 3] keep 1.
                var index = 1
                itemInfo.optionalValueId?.forEachIndexed { i, optId ->
                    when(optId){
                        2 -> index = i
                    }
                }
                itemInfo.selectedPos = index
            }
            // Sub items of type 24 are also hidden for models that isNoiseLevelHiddenModel
            // matches.
            if(HeadsetUtil.isNoiseLevelHiddenModel(mDevice.name) && 24 == itemInfo.itemInfoType){
                itemInfo.isVisible = false
            }
        }
    }

    private fun setSoundEffectModeDefaultValue(groupItemInfo: GroupItemInfo) {
        for (itemInfo in groupItemInfo.subItems){
            checkFirmware2Apply(itemInfo) //工厂版本，低版本固件不显示特定部件
            if(itemInfo is RadioGroupItemInfo){
                // With three options the position of id 2 wins, with four options the position of
                // id 4 wins, and otherwise it stays 0; e.g. [1, 2, 3] gives 1, [1, 2, 3, 4] gives
                // 3, and [1, 2] gives 0.
                var index = 0
                itemInfo.optionalValueId?.forEachIndexed{ i, optId ->
                    if((itemInfo.optionalValueId.size == 3 && optId == 2) || (itemInfo.optionalValueId.size == 4 && optId == 4)){
                        index = i
                    }
                }
                itemInfo.selectedPos = index
            }
        }
    }

    private fun setDeviceItemInfoDefaultValue(itemInfo: DeviceItemInfo) {
        // A TWS device is marked TWS-connected and any other device is marked connected; then all
        // three battery levels are set to 100.
        if (itemInfo.isTwsDevice) {
            itemInfo.setIsTwsConnected(true)
        } else {
            itemInfo.setIsConnected(true)
        }
        itemInfo.leftBattery = 100
        itemInfo.rightBattery = 100
        itemInfo.setmBoxBatter(100)
        // The noise-level check runs first, so a model it matches gets colorId 5 even if its name
        // equals an id below; names matching nothing keep their colorId.
        if(HeadsetUtil.isNoiseLevelHiddenModel(mDevice.getName())){
            itemInfo.colorId = 5
        } else if(HeadsetUtil.modelIdN == mDevice.getName()){
            itemInfo.colorId = 2
        } else if(HeadsetUtil.modelIdP == mDevice.getName()){
            itemInfo.colorId = 8
        } else if(HeadsetUtil.modelIdR == mDevice.getName()){
            itemInfo.colorId = 8
        }
    }
}
