/*
 * Keeps the custom EQ presets of one device in LiveData and hands out free name indexes from 1 to
 * 3. initData must run first because it sets the lateinit mDevice and registers the report
 * callback with HeadsetManager, and onCleared unregisters that callback. Each device report
 * replaces the list and rebuilds the free indexes. modifyCustomEq and deleteCustomEq edit the held
 * list in place and post it before sending the command, and they call queryEq on the error path.
 */
package com.lanmenix.iot.headset.activity.customeq

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback
import com.lanmenix.iot.headset.manager.HeadsetManager

class CustomEqViewModel : BaseViewModel() {
    var customEqsLiveData: MutableLiveData<List<CustomEqInfo>> = MutableLiveData(ArrayList())

    val allNameIndex: List<Int> = listOf(1, 2, 3)
    val availableNameIndex: MutableList<Int> = ArrayList()
    private lateinit var mDevice: Device

    private val mCustomEqInfoCallback = object : ICustomEqCallback {
        override fun onCustomEqInfoCallback(device: Device, info: MutableList<CustomEqInfo>?) {
            // A null report is posted as an empty list, so observers get no null from this
            // callback.
            customEqsLiveData.postValue(info ?: ArrayList())
            availableNameIndex.clear()
            // The free indexes are rebuilt from scratch on each report, so indexes taken by
            // getNameIndex come back unless a name now uses them.
            availableNameIndex.addAll(allNameIndex)
            // the last character of each name is its index; indexes in use are no longer available
            info?.forEach { customEq ->
                try {
                    // Example: "EQ2" gives 2, which is then removed. "EQx" or an empty name throws
                    // and is only logged. An index such as 7 that is not in the list leaves the
                    // list unchanged.
                    val index = customEq.mName.substring(customEq.mName.length - 1).toInt()
                    availableNameIndex.remove(Integer.valueOf(index))
                } catch (e: Exception) {
                    LogUtil.saveDebug("parse name index error , name = " + customEq.mName + " , customEq  = " + GsonUtil.toJson(customEq))
                }
            }
            LogUtil.saveVerbose("onCustomEqInfoCallback availableNameIndex  = $availableNameIndex")
        }
    }

    fun initData(device: Device) {
        mDevice = device
        HeadsetManager.getInstance().addCallback(
            mDevice,
            mCustomEqInfoCallback
        )
        queryEq()
    }

    /**
     * Takes the first free index off the list, so repeated calls return different values until the
     * next report refills it. Example: names ending in 1 and 3 leave [2]; the first call returns
     * "2" and the next returns "".
     */
    fun getNameIndex(): String {
        return if (availableNameIndex.size > 0)
            "" + availableNameIndex.removeFirst()
        else ""
    }

    fun addCustomEq(device: Device, info: CustomEqInfo) {
        // The second argument is 1 here, 2 in modifyCustomEq and 3 in deleteCustomEq. This method
        // leaves the local list untouched, and both result paths only log.
        HeadsetManager.getInstance().setCustomEq(device, 1, info, object : ICommandCallback {
            override fun onResult(errorCode: Int) {
                LogUtil.saveDebug("addCustomEq fail , status = $errorCode ," + "device = ${device.toStringNameMac()} , info = ${info.toString()} ")
            }

            override fun onSuccess() {
                LogUtil.saveDebug("addCustomEq success ," + "device = ${device.toStringNameMac()} , info = ${info.toString()} ")
            }
        })
    }

    fun modifyCustomEq(device: Device, info: CustomEqInfo) {
        if (!info.isEqIdLegal() || !info.isNameLegal()) {
            LogUtil.saveDebug(" eqInfo not init or name empty, do not modify !! info = ${GsonUtil.toJson(info)}")
            return
        }
        // This mutates the list LiveData currently holds rather than a copy, then posts that same
        // list.
        val customEqs = customEqsLiveData.value as MutableList?
        customEqs?.let { list ->
            val size = list.size
            // Example: held ids [A, B, C] with info id B puts info, marked selected, at position
            // 1, and A and C are marked unselected.
            for (index in 0 until size) {
                if (info.mEqId == list[index].mEqId) {
                    info.setSelect()
                    list[index] = info
                } else {
                    list[index].setUnSelect()
                }
            }
            customEqsLiveData.postValue(list)
        }

        // The command is sent after the local update, and the error path calls queryEq without
        // rolling back the local edit.
        HeadsetManager.getInstance().setCustomEq(device, 2, info, object : ICommandCallback {
            override fun onResult(errorCode: Int) {
                LogUtil.saveDebug("modifyEq fail , status = $errorCode ," + "device = ${device.toStringNameMac()} , info = ${info.toString()} ")
                queryEq()
            }

            override fun onSuccess() {
                LogUtil.saveDebug("modifyEq success ," + "device = ${device.toStringNameMac()} , info = ${info.toString()} ")
            }

        })
    }

    fun deleteCustomEq(device: Device, info: CustomEqInfo) {
        val customEqs = customEqsLiveData.value as MutableList?
        customEqs?.remove(info)
        customEqs?.let { customEqsLiveData.postValue(it) }
        HeadsetManager.getInstance().setCustomEq(device, 3, info, object : ICommandCallback {
            override fun onResult(errorCode: Int) {
                queryEq()
            }

            override fun onSuccess() {
            }

        })
    }

    /**
     * Only clears the state HeadsetManager holds for mDevice, so this throws if initData has not
     * run.
     */
    fun queryEq() {
        HeadsetManager.getInstance().clearState(mDevice)
    }

    override fun onCleared() {
        HeadsetManager.getInstance().removeCallback(mDevice, mCustomEqInfoCallback)
        super.onCleared()
    }
}
