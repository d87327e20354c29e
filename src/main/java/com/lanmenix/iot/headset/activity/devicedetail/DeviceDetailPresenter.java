/*
 * Presenter for the device detail screen. attachView narrows its argument to IDeviceDetailView,
 * and isDetectionSupported tells the activity whether the detection screen may open, based on the
 * device's stored record.
 */
package com.lanmenix.iot.headset.activity.devicedetail;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.headset.activity.detection.HeadsetDetectionManager;

public class DeviceDetailPresenter extends BasePresenter {

    @Override
    public void attachView(Object view) {
        // The cast throws ClassCastException for any view that is not an IDeviceDetailView.
        attachDetailView((IDeviceDetailView) view);
    }

    public void attachDetailView(IDeviceDetailView view) {
        super.attachView(view);
    }

    public boolean isDetectionSupported(BleDevice device) {
        // Virtual devices are rejected before any database lookup. Otherwise the detection manager
        // for this device judges the stored record, which can be null.
        if (device.isVirtual()) {return false;}
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
        return HeadsetDetectionManager.Companion.getInstance(device).isSaleDetectSupported(deviceDomain);
    }
}
