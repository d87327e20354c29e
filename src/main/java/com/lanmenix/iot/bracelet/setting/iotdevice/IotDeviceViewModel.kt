/*
 * Keeps a live list of the devices added under one controller device. initData sets that
 * controller and posts its cached list at once, if there is one. It then asks IotDeviceCache for
 * server data and re-posts the cache when the request finishes, whether it succeeds or fails.
 * initData must run before anything that reads mDevice. The other methods hand work to
 * IotControllerHelper, and onCleared drops any pending server subscription.
 */
package com.lanmenix.iot.bracelet.setting.iotdevice

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.iotdevice.IotDeviceCache
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper
import com.lanmenix.iot.common.utils.Util
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList

class IotDeviceViewModel : BaseViewModel() {
    /**
     * Set only by initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDevice: Device
    /**
     * Holds the server subscription so that onCleared can dispose it and no callback posts after
     * the ViewModel is gone.
     */
    private val mServerDisposables = CompositeDisposable()
    // 已添加的设备列表
    val addedDeviceInitList = MutableLiveData<List<Device>>()

    /**
     * @return 所有设备
     */
    val allIotDevice: MutableList<Device>
        get() {
            val list = ArrayList<Device>()
            // A null result leaves the list empty rather than failing.
            val devices = DeviceDomainDataSourceHelper.getInstance().allDevices
            if (devices != null) {
                for (deviceDomain in devices) {
                    // Keeps an entry only when the type looked up from its name is supported, so
                    // unsupported stored devices never reach the list.
                    if (IotControllerHelper.isSupportedDeviceType(
                            IotVendorManager.getDeviceType(
                                deviceDomain.name
                            )
                        )
                    ) {
                        val bodyFatScaleDevice = Util.toDevice(deviceDomain)
                        list.add(bodyFatScaleDevice)
                    }
                }
            }
            return list
        }

    /**
     * show cache data, then refresh it after fetching network data
     *
     * @param device 遥控器设备
     */
    fun initData(device: Device) {
        mDevice = device
        try {
            val cacheDevices = IotDeviceCache.getDevices(mDevice.mac)
            LogUtil.saveVerbose(" cacheDevices ${mDevice.mac} = $cacheDevices")
            // A null or empty cache posts nothing, so observers keep their current value until the
            // server call finishes.
            if (!cacheDevices.isNullOrEmpty()) {
                // show cache data
                addedDeviceInitList.postValue(cacheDevices)
            }
            // get server data
            mServerDisposables.add(IotDeviceCache.getServerDevicesAndUploadIfNeed(mutableListOf(mDevice.mac))
                .subscribe(Consumer { result ->
                    LogUtil.saveDebug(" IotDeviceViewModel getServerDevices isSuccess =  ${result.data}")
                    // Re-reads the cache instead of posting result.data, so observers see
                    // IotDeviceCache contents on both the success and the error path.
                    addedDeviceInitList.postValue(
                        IotDeviceCache.getDevices(mDevice.mac)
                    )
                }, Consumer { e ->
                    // when http exception, show cache
                    LogUtil.saveDebug(" IotDeviceViewModel getServerDevices exception ${e.message}")
                    addedDeviceInitList.postValue(
                        IotDeviceCache.getDevices(mDevice.mac)
                    )
                }))
        } catch (e: Exception) {
            // Catches synchronous failures while reading the cache or building the subscription,
            // then falls back to posting the cache.
            LogUtil.saveVerbose("getIotDevices exception :" + e.message)
            addedDeviceInitList.postValue(IotDeviceCache.getDevices(mDevice.mac))
        }
    }

    /**
     * @param devices List<Device>
     * @return List<String>
     */
    fun fromDeviceToMac(devices: List<Device>) : List<String> {
        // Keeps input order and duplicates; an empty input gives an empty list.
        val list = ArrayList<String>()
        for (device in devices) {
            list.add(device.mac)
        }
        return list
    }

    /**
     * 注销IoT设备
     * @param remoteDevice
     * @param list
     */
    fun unregisterIotDevice(remoteDevice: Device, list: List<Device>) {
        // 循环注销设备：
        for (device in list) {
            // Makes one call per listed device, in list order; no result is checked.
            IotControllerHelper.unregisterSpecifiedController(device, remoteDevice)
        }
    }

    /**
     * 拉取设备配置
     */
    fun pullIotConfig(remoteDevice: Device, list: List<Device>) {
        // Only remoteDevice is passed on.
        IotControllerHelper.requestControllerConfigs(remoteDevice)
    }

    override fun onCleared() {
        // clear() disposes the current subscriptions and must come before super.onCleared().
        mServerDisposables.clear()
        super.onCleared()
    }
}
