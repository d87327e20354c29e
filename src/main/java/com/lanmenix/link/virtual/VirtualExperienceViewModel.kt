/*
 * Reads the device list from the VirtualDeviceRepository singleton and posts it to devicesLiveData
 * for the experience screen to observe.
 */
package com.lanmenix.link.virtual

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device

class VirtualExperienceViewModel : BaseViewModel() {

    val devicesLiveData = MutableLiveData<List<Device>>()

    fun getVirtualDevice() {
        devicesLiveData.postValue(VirtualDeviceRepository.getInstance().getDevices())
    }
}
