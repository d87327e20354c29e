/*
 * Backs a headset detail screen: initData finds the device by the MAC in the launching Intent and
 * keeps it only if it is an audio device. It then builds the row list: a device card, at most one
 * control row and a settings group. Finally it registers for battery, color-id and settings
 * results and for EventBus connection messages. Each later update edits the matching row of
 * mDataList in place and pushes that row's index through mRefreshLiveData, so an observer can
 * redraw one position. toConnectDevice and the callbacks assume initData has already set mDevice;
 * onCleared hands the same callbacks back to the manager and leaves EventBus.
 */
package com.lanmenix.iot.headset.activity.onespace

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.HeadsetUtil.isGoldenModel
import com.lanmenix.iot.common.utils.HeadsetUtil.isModelM
import com.lanmenix.iot.common.utils.HeadsetUtil.isPythonModel
import com.lanmenix.iot.common.utils.HeadsetUtil.isTwsHeadsetModel
import com.lanmenix.iot.common.utils.IntentUtils.getStringExtra
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.HeadsetRole
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback
import com.lanmenix.iot.headset.contract.callback.IColorIdCallback
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate.getInstance
import com.lanmenix.iot.headset.model.BaseItemInfo
import com.lanmenix.iot.headset.model.DeviceItemInfo
import com.lanmenix.iot.headset.model.GroupItemInfo
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo
import com.lanmenix.iot.headset.model.RadioGroupItemInfo
import com.lanmenix.iot.headset.model.TitleItemInfo
import com.lanmenix.iot.headset.utils.ItemFactory
import java.io.Serializable
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeadsetOneSpaceViewModel : BaseViewModel() {
    /**
     * Stays null until initData finds a stored audio device; every later call goes through this
     * instance.
     */
    var mDevice: Device? = null
    /**
     * Last known connection state, seeded by toConnectDevice and used by setIsConnect to drop
     * repeated connect or disconnect events.
     */
    private var isConnected = false
    /**
     * Rows shown on screen, in this order: device card at index 0, then an optional control row,
     * then the settings group. Both the main thread and the computation thread touch it, so the
     * multi-row updates lock on the list itself.
     */
    var mDataList: MutableList<BaseItemInfo> = ArrayList()
    /**
     * Carries the index of the single row that changed, not a whole-list refresh signal.
     */
    var mRefreshLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Any failed step returns before rows are added or callbacks registered, leaving mDataList
     * empty and mDevice null. Each successful call appends another full set of rows and registers
     * again.
     */
    fun initData(intent: Intent?) {
        val macFromMyDevice = getStringExtra(intent, "device_mac_info")
        LogUtil.saveVerbose(
            ("HeadsetOneSpaceViewModel init macFromMyDevice = " + macFromMyDevice + " , deviceIdFromMyDevice = " + getStringExtra(intent, "device_id")
                    + " , modelIdFromMyDevice = " + getStringExtra(intent, "model_id") +
                    " , deviceNameFromMyDevice = " + getStringExtra(intent, "device_mac_info"))
        )
        if (TextUtils.isEmpty(macFromMyDevice)) {
            LogUtil.saveDebug("HeadsetOneSpaceActivity macFromMyDevice null ")
            return
        }
        if (!TextUtils.isEmpty(macFromMyDevice)) {
            val device = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(macFromMyDevice)
            if (device != null && !TextUtils.isEmpty(device.name)) {
                mDevice = Util.toDeviceWithBindTime(device)
            } else {
                LogUtil.saveDebug("HeadsetOneSpaceActivity init  db null !! ")
            }
        }
        if (mDevice == null) {
            LogUtil.saveVerbose("HeadsetOneSpaceActivity init device  null , return !! ")
            return
        }
        // A device with no known type gets one from its name before the audio check, so a stored
        // device with a missing type can still pass.
        if (mDevice!!.unKnownDeviceType()) {
            mDevice!!.deviceType = IotVendorManager.getDeviceType(mDevice!!.getName())
        }
        if (!mDevice!!.deviceType.isAudioDeviceType) {
            LogUtil.saveVerbose("HeadsetOneSpaceActivity init not audio device , return !! " + GsonUtil.toJson(mDevice))
            mDevice = null
        }
        if (mDevice == null) {
            LogUtil.saveVerbose("HeadsetOneSpaceActivity init device 2  null , return !! ")
            return
        }
        // Rows are built only now, because the getters behind itemInfo dereference mDevice with
        // !!.
        mDataList.addAll(itemInfo)
        registerCallBack()
    }

    /**
     * Presets isConnected so that the later connect event is the one that flips it. When the
     * device is already connected, only its info is requested, and no connect event is expected.
     */
    fun toConnectDevice() {
        if (!getInstance().isDeviceConnected(mDevice)) {
            isConnected = false
            getInstance().connectDevice(mDevice)
        } else {
            isConnected = true
            getInstance().getDeviceInfo(mDevice)
        }
    }

    /**
     * Runs on the main thread, so the notifyDataSetChanged calls it triggers use setValue
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    fun handleEventBusMessage(message: RemoteMessage<Serializable, Parcelable>?) {
        if (message == null) {
            return
        }
        when (message.type) {
            // connected
            108 -> {
                // Compares with Device equality; messages for any other device are ignored.
                if (message.getData() is Device && mDevice == message.getData()) {
                    setIsConnect(mDevice!!, true)
                }
            }
            // disconnected
            10910 -> if (message.getData() is Device && mDevice == message.getData()) {
                setIsConnect(mDevice!!, false)
            }
            else -> {
            }
        }
    }

    /**
     * Both callers pass mDevice itself, so the MAC check mainly guards future callers. Example:
     * with isConnected true, a second connected event logs and returns without touching the rows.
     */
    private fun setIsConnect(device: Device, isConnect: Boolean) {
        if (!TextUtils.equals(device.mac, mDevice?.mac)) {
            return
        }
        if (isConnected == isConnect) {
            LogUtil.saveVerbose("setIsConnect same status return $isConnect")
            return
        }
        isConnected = isConnect
        LogUtil.saveVerbose("setIsConnect:$isConnect")
        // Takes the same lock as the settings callback, which rewrites radio rows on the
        // computation thread.
        if (mDataList.size > 0) synchronized(mDataList) {
            for (i in mDataList.indices) {
                if (mDataList[i] is DeviceItemInfo) {
                    val deviceItemInfo = mDataList[i] as DeviceItemInfo
                    if (deviceItemInfo.isConnected != isConnect) {
                        deviceItemInfo.setIsConnected(isConnect)
                        notifyDataSetChanged(i)
                    }
                } else if (mDataList[i] is RadioGroupItemInfo) {
                    mDataList[i].setDefaultValue()
                    notifyDataSetChanged(i)
                }
            }
        }
    }

    /**
     * Touches every device card in the list; in practice that is the single row at index 0.
     */
    private fun onBatteryNotify(device: Device, role: HeadsetRole, level: Int, isCharging: Boolean) {
        for (i in mDataList.indices) {
            if (mDataList[i] is DeviceItemInfo) {
                val deviceItemInfo = mDataList[i] as DeviceItemInfo
                refreshBattery(deviceItemInfo, i, role, level, isCharging)
            }
        }
    }

    /**
     * Writes only the fields of the given role and notifies only when something differs.
     * ONLY_LEFT_EAR and ONLY_RIGHT_EAR also zero the other ear. Example: left 80 not charging,
     * right 60; an ONLY_LEFT_EAR report of 80 not charging still counts as a change because right
     * is 60, so right becomes 0 and the row is redrawn. Roles not listed here are ignored.
     */
    private fun refreshBattery(deviceItemInfo: DeviceItemInfo?, changePosition: Int, role: HeadsetRole, level: Int, isCharging: Boolean) {
        if (deviceItemInfo == null) {
            return
        }
        var isDataChanged = false
        if (role == HeadsetRole.LEFT_EAR) {
            if (deviceItemInfo.leftBattery != level || deviceItemInfo.isLeftBatteryCharging != isCharging) {
                deviceItemInfo.leftBattery = level
                deviceItemInfo.isLeftBatteryCharging = isCharging
                isDataChanged = true
                LogUtil.saveVerbose("refresh battery mDeviceLeftBattery change , level =$level" + " ,isCharging =  $isCharging , pos = $changePosition")
            }
        } else if (role == HeadsetRole.RIGHT_EAR) {
            if (deviceItemInfo.rightBattery != level || deviceItemInfo.isRightBatteryCharging != isCharging) {
                deviceItemInfo.rightBattery = level
                deviceItemInfo.isRightBatteryCharging = isCharging
                isDataChanged = true
                LogUtil.saveVerbose("refresh battery mDeviceRightBattery change , level =$level" + " ,isCharging =  $isCharging , pos = $changePosition")
            }
        } else if (role == HeadsetRole.BOX_EAR) {
            if (deviceItemInfo.getmBoxBatter() != level || deviceItemInfo.isBoxBatteryCharging() != isCharging) {
                deviceItemInfo.setmBoxBatter(level)
                deviceItemInfo.setBoxBatteryCharging(isCharging)
                isDataChanged = true
                LogUtil.saveVerbose("refresh battery boxBattery change , level =$level" + " ,isCharging =  $isCharging , pos = $changePosition")
            }
        } else if (role == HeadsetRole.ONLY_LEFT_EAR) {
            if (deviceItemInfo.leftBattery != level || deviceItemInfo.isLeftBatteryCharging != isCharging || deviceItemInfo.rightBattery != 0) {
                deviceItemInfo.leftBattery = level
                deviceItemInfo.isLeftBatteryCharging = isCharging
                deviceItemInfo.rightBattery = 0
                isDataChanged = true
                LogUtil.saveVerbose("refresh battery left only change , level =$level" + " ,isCharging =  $isCharging , pos = $changePosition")
            }
        } else if (role == HeadsetRole.ONLY_RIGHT_EAR) {
            if (deviceItemInfo.rightBattery != level || deviceItemInfo.isRightBatteryCharging != isCharging || deviceItemInfo.leftBattery != 0) {
                deviceItemInfo.rightBattery = level
                deviceItemInfo.isRightBatteryCharging = isCharging
                deviceItemInfo.leftBattery = 0
                isDataChanged = true
                LogUtil.saveVerbose("refresh battery right only change , level =$level" + " ,isCharging =  $isCharging , pos = $changePosition")
            }
        }
        if (isDataChanged) {
            LogUtil.saveVerbose("refresh battery pos = " + changePosition + " , "
                    + deviceItemInfo.hashCode() + " ," + GsonUtil.toJson(deviceItemInfo))
            notifyDataSetChanged(changePosition)
        }
    }

    /**
     * LiveData allows setValue only on the main thread, hence postValue elsewhere. Several
     * postValue calls made before the main thread runs are merged, and only the last index reaches
     * observers.
     */
    fun notifyDataSetChanged(pos: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mRefreshLiveData.value = pos
        } else {
            mRefreshLiveData.postValue(pos)
        }
    }

    /**
     * Forwards a report only for the shown device; it then relies on role being non-null.
     */
    private val mIBatteryCallback = object : IBatteryCallback {
        override fun onBattery(device: Device?, role: HeadsetRole?, level: Int, isCharging: Boolean) {
            if (mDevice == device) {
                this@HeadsetOneSpaceViewModel.onBatteryNotify(device!!, role!!, level, isCharging)
            }
        }
    }
    /**
     * Receives the settings list for the device. The scan runs off the main thread, with one lock
     * per entry.
     */
    private val mISettingsCallback: ISettingsCallback = object : ISettingsCallback {
        override fun onSettingsListReceived(device: Device?, operationType: Int, info: List<SettingsInfo>?) {
            if (info == null) {
                return
            }
            // Matching rule: only entries of setting type 14, 2 or 23 are looked at. A radio row
            // of type 2 takes a type 2 or 23 entry and stops the scan. For a type 14 entry it is
            // skipped and the scan goes on. Any other radio row stops the scan, and is updated
            // only when both row and entry are type 14. Example: a type 23 entry with value 3
            // against a type 2 row holding 1 sets 3, notifies that index, and breaks.
            ThreadUtil.runOnComputation {
                for (settingsInfo in info) synchronized(mDataList) {
                    if (settingsInfo.settingType == 14
                        || settingsInfo.settingType == 2
                        || settingsInfo.settingType == 23
                    ) {
                        LogUtil.saveVerbose("onQueryResult --- " + GsonUtil.toJson(info))
                        // only the first radio group item of the list is matched against the result
                        for (i in mDataList.indices) {
                            if (mDataList[i] is RadioGroupItemInfo) {
                                val info = mDataList[i] as RadioGroupItemInfo
                                if (info.getSettingType() == 2) {
                                    if (settingsInfo.settingType == 2
                                        || settingsInfo.settingType == 23
                                    ) {
                                        if (info.getSettingValue() != settingsInfo.settingValue) {
                                            info.setSettingValue(settingsInfo.settingValue)
                                            notifyDataSetChanged(i)
                                        }
                                        break
                                    }
                                    continue
                                } else {
                                    if (info.getSettingType() == 14 && settingsInfo.settingType == 14) {
                                        if (info.getSettingValue() != settingsInfo.settingValue) {
                                            info.setSettingValue(settingsInfo.settingValue)
                                            notifyDataSetChanged(i)
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only screens out other devices and unrelated setting types; nothing is updated from
        // here.
        override fun onSettingChanged(device: Device, operationType: Int, item: SettingsInfo) {
            if (device != mDevice || !(item.settingType == 14
                        || item.settingType == 2
                        || item.settingType == 23)
            ) {
                return
            }
        }
    }

    /**
     * Ignores other devices, zero or negative ids, and fixed-color models. Those models keep the
     * colorId of 1 set in deviceInfo.
     */
    private val mIColorIdCallback = object : IColorIdCallback {
        override fun onColorIdCallback(device: Device, colorId: Int) {
            if (mDevice != device || isFixColorDevice || colorId <= 0) {
                return
            }
            for (i in mDataList.indices) {
                if (mDataList[i] !is DeviceItemInfo) {
                    continue
                }
                val deviceItemInfo = mDataList[i] as DeviceItemInfo
                if (deviceItemInfo.getColorId() != colorId) {
                    deviceItemInfo.setColorId(colorId)
                    notifyDataSetChanged(i)
                }
            }
        }
    }

    /**
     * Needs a non-null mDevice, which initData ensures before calling this.
     */
    private fun registerCallBack() {
        LogUtil.saveDebug(" ---- initData  mLastDevice = " + mDevice?.toStringNameMac())
        EventBusHelper.register(this)
        getInstance().registerBatteryCallback(mDevice, mIBatteryCallback)
        getInstance().registerColorIdCallback(mDevice, mIColorIdCallback)
        getInstance().sendCommand(mDevice, mISettingsCallback)
    }

    /**
     * Passes the same callback instances that registerCallBack registered, so the manager can
     * match them.
     */
    override fun onCleared() {
        getInstance().unregisterBatteryCallback(mDevice, mIBatteryCallback)
        getInstance().sendQuery(mDevice, mIColorIdCallback)
        getInstance().sendQuery(mDevice, mISettingsCallback)
        EventBusHelper.unregister(this)
        super.onCleared()
    }

    /**
     * Builds a fresh list on each read, from the manager's cached state for mDevice. The
     * noise-control row wins; the sound-effect row is tried only when the factory returns none for
     * noise control, so at most one control row is added.
     */
    private val itemInfo: List<BaseItemInfo>
        private get() {
            val infos = ArrayList<BaseItemInfo>()
            val deviceItemInfo = deviceInfo
            infos.add(deviceItemInfo)
            var controlItem = ItemFactory.getNoiseControlItem(mDevice)
            if (controlItem != null) {
                controlItem.itemInfoType = 14
                controlItem.setSettingValue(getInstance().getSettingType2Value(mDevice))
                infos.add(controlItem)
            } else {
                controlItem = ItemFactory.findSoundEffectModeItem(mDevice)
                if (controlItem != null) {
                    controlItem.itemInfoType = 15
                    controlItem.setSettingValue(getInstance().getSettingType14Value(mDevice))
                    infos.add(controlItem)
                }
            }
            infos.add(moreGroup)
            LogUtil.saveVerbose("getItemInfo init --- " + GsonUtil.toJson(infos))
            return infos
        }

    /**
     * A group holding a title row and one jump row, each tagged with its own item type.
     */
    private val moreGroup: BaseItemInfo
        private get() {
            val defaultGroupItemInfo = GroupItemInfo()
            defaultGroupItemInfo.itemInfoType = 16
            val titleItemInfo = TitleItemInfo(R.string.headset_general_settings)
            titleItemInfo.itemInfoType = 550
            defaultGroupItemInfo.addSubItem(titleItemInfo)
            val jumpTwoTextItemInfo = JumpTwoTextItemInfo(0, 0, 0, null, null)
            jumpTwoTextItemInfo.titleRes = R.string.headset_headset_settings
            jumpTwoTextItemInfo.setDefaultDescription(R.string.headset_headset_settings_desc)
            jumpTwoTextItemInfo.itemInfoType = 551
            defaultGroupItemInfo.addSubItem(jumpTwoTextItemInfo)
            return defaultGroupItemInfo
        }
    /**
     * Fills the card from the manager's current connection, color and battery caches. Fixed-color
     * models always get colorId 1, whatever the manager reports. Map entries with a null pair or
     * null halves leave those fields at the row's defaults. The ONLY_* roles are not read here;
     * they are applied later through refreshBattery.
     */
    private val deviceInfo: DeviceItemInfo
        private get() {
            val deviceItemInfo = DeviceItemInfo()
            deviceItemInfo.setDeviceName(mDevice!!.name)
            deviceItemInfo.setDeviceShowName(mDevice!!.getShowName())
            deviceItemInfo.setColorId(if (isFixColorDevice) 1 else getInstance().getStatus(mDevice))
            deviceItemInfo.setIsTwsDevice(isTwsHeadsetModel(mDevice!!.name))
            deviceItemInfo.setDeviceImgUrl(mDevice!!.imageUrl)
            deviceItemInfo.setIsConnected(getInstance().isDeviceConnected(mDevice))
            deviceItemInfo.setItemInfoType(13)
            val bateryArray = getInstance().getRoleBatteryStates(mDevice)
            if (bateryArray != null) {
                for ((key, value) in bateryArray) {
                    if (key == HeadsetRole.LEFT_EAR) {
                        if (value != null) {
                            if (value.first != null) {
                                deviceItemInfo.leftBattery = value.first
                            }
                            if (value.second != null) {
                                deviceItemInfo.isLeftBatteryCharging = value.second
                            }
                        }
                    } else if (key == HeadsetRole.RIGHT_EAR) {
                        if (value != null) {
                            if (value.first != null) {
                                deviceItemInfo.rightBattery = value.first
                            }
                            if (value.second != null) {
                                deviceItemInfo.isRightBatteryCharging = value.second
                            }
                        }
                    } else if (key == HeadsetRole.BOX_EAR) {
                        if (value != null) {
                            if (value.first != null) {
                                deviceItemInfo.setmBoxBatter(value.first)
                            }
                            if (value.second != null) {
                                deviceItemInfo.setBoxBatteryCharging(value.second)
                            }
                        }
                    }
                }
            }
            return deviceItemInfo
        }

    /**
     * False while mDevice is null; otherwise true only for the three model checks on the device
     * name.
     */
    private val isFixColorDevice: Boolean
        private get() = mDevice != null && (isPythonModel(mDevice!!.name) || isModelM(mDevice!!.name) || isGoldenModel(mDevice!!.name))
}
