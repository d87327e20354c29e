/*
 * Loads the virtual device list from the repository synchronously and publishes it through
 * LiveData, which delivers it to observers on the main thread.
 */
package com.lanmenix.link.virtual

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device

class VirtualDeviceEditViewModel : BaseViewModel() {

    public val devicesLiveData = MutableLiveData<List<Device>>()

    fun getVirtualDevice() {
        val devices: List<Device> = VirtualDeviceRepository.getInstance().getDevices()
        devicesLiveData.postValue(devices)
    }

}
