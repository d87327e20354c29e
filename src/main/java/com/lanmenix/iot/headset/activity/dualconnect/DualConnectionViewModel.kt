/*
 * Tracks, for one headset, the list of phones it is connected to and the on/off state of its dual
 * connection setting, and exposes both as LiveData. initData stores the device and registers a
 * MultiConnectInfo callback, an EventBus subscription and a settings callback, then runs the first
 * query. The settings list sets the switch. A changed type 20 setting or a type 108 event for the
 * same device triggers another query. onCleared removes every registration made in initData.
 */
package com.lanmenix.iot.headset.activity.dualconnect

import androidx.lifecycle.MutableLiveData

import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.contract.bean.MultiConnectInfo
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.ICommonCallback
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.manager.HeadsetManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DualConnectionViewModel : BaseViewModel() {
    /**
     * Set once in initData; query, both callbacks and onCleared read it, so initData must run
     * before any of them.
     */
    private lateinit var mDevice: Device

    /**
     * Starts as an empty list and becomes null if a query callback delivers null.
     */
    var phoneDevicesLiveData = MutableLiveData<MutableList<MultiConnectInfo>?>(ArrayList())
    /**
     * False until a settings list containing type 20 arrives.
     */
    var doubleConnectSwitch = MutableLiveData<Boolean>(false)

    /**
     * Registered for MultiConnectInfo results in initData; the payload is cast to a list without a
     * type check.
     */
    private var listener = object : ICommonCallback<Any?> {
        override fun onQueryCallback(device: Device, o: Any?) {
            updatePhoneDevices(
                device,
                o as MutableList<MultiConnectInfo>?
            )
        }

        fun updatePhoneDevices(
            device: Device,
            multiConnectInfos: MutableList<MultiConnectInfo>?
        ) {
            LogUtil.saveVerbose("DualConnectionViewModel onQueryCallback ${GsonUtil.toJson(multiConnectInfos)}")
            // Copies the list so later changes to the callback's own list do not reach observers.
            // It sets value rather than postValue, and LiveData only accepts value on the main
            // thread.
            phoneDevicesLiveData.value = multiConnectInfos?.toMutableList()
        }
    }

    private val settingListener = object : ISettingsCallback {
        override fun onSettingsListReceived(device: Device, type: Int, data: MutableList<SettingsInfo>?) {
            if (data == null) {
                return
            }

            if (mDevice == device) {
                // setting type 20 is the dual connection switch
                val settingsInfo =
                    data.find { it.settingType == 20 }
                if (settingsInfo == null) {
                    return
                }
                // postValue lets this callback run on any thread. Only a setting value of exactly
                // 1 counts as on, so 0, 2 or any other value turns the switch off.
                doubleConnectSwitch.postValue(settingsInfo.settingValue == 1)
            }
        }

        // Only queryType 1 with a non-null setting of type 20 triggers a fresh query; every other
        // case is ignored.
        override fun onSettingChanged(device: Device, queryType: Int, data: SettingsInfo?) {
            if (mDevice == device) {
                when (queryType) {
                    1 -> {

                        if (data != null && data.settingType == 20) {
                            query()
                        }
                    }
                }
            }
        }
    }

    fun initData(device: Device) {
        mDevice = device
        HeadsetManager.getInstance().addCommonCallback(mDevice, MultiConnectInfo::class.java, listener)
        // Registering here means connect events posted from now on reach handleEventBusMessage.
        EventBusHelper.register(this)

        HeadsetManager.getInstance().querySettingList(mDevice, settingListener)
        query()
    }

    /**
     * Does nothing while the device is disconnected; otherwise it requests setting 20 and a status
     * refresh.
     */
    fun query() {
        if (HeadsetManager.getInstance().isDeviceConnected(mDevice)) {
            HeadsetManager.getInstance().querySetting(mDevice, 20, 0, null)
            HeadsetManager.getInstance().refreshStatus(mDevice)
        }

    }

    /**
     * Runs on the main thread. Only a payload that is a Device equal to mDevice is acted on, and
     * only type 108 leads to a new query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun handleEventBusMessage(baseMessage: BaseMessage<*>?) {
        if (baseMessage == null) {
            return
        }
        when (baseMessage.type) {
            108 -> {
                LogUtil.saveVerbose("dual connection connected ${baseMessage.data}")
                if (baseMessage.data is Device) {
                    if (mDevice == baseMessage.data) {
                        query()
                    }

                }
            }
            10910 -> {
                LogUtil.saveVerbose("dual connection disconnect ${baseMessage.data}")

                if (baseMessage.data is Device) {
                    if (mDevice == baseMessage.data) {
                        // no action on disconnect
                    }
                }
            }
        }
    }

    /**
     * Undoes all three registrations from initData before the base clean-up runs.
     */
    override fun onCleared() {
        HeadsetManager.getInstance().removeCommonCallback(mDevice, MultiConnectInfo::class.java, listener)
        HeadsetManager.getInstance().removeCallback(mDevice, settingListener)
        EventBusHelper.unregister(this)
        super.onCleared()
    }
}
