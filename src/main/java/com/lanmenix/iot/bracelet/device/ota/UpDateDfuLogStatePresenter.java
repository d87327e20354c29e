/*
 * Base presenter that holds the device record, BLE device and user info handed in through
 * setDeviceInfo, and reports its device type as a watch. Subclasses read the protected fields, so
 * setDeviceInfo must run before they need them.
 */
package com.lanmenix.iot.bracelet.device.ota;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.mvp.BaseDevicePresenter;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.ArrayList;

public abstract class UpDateDfuLogStatePresenter<V extends IBaseView> extends BaseDevicePresenter<V> {

    protected DeviceDomain deviceInfo;

    protected UserInfoDomain userInfo;

    protected BleDevice bleDevice;
    private Gson gson = new Gson();

    /**
     * Stores all three references as given, null included; nothing here checks them.
     */
    public void setDeviceInfo(DeviceDomain deviceInfo, BleDevice bleDevice, UserInfoDomain userInfo) {
        this.deviceInfo = deviceInfo;
        this.userInfo = userInfo;
        this.bleDevice = bleDevice;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.WATCH;
    }

    // Type token for deserializing a list of strings with Gson
    private static class StringListType extends TypeToken<ArrayList<String>> {
        final UpDateDfuLogStatePresenter presenter;

        StringListType(UpDateDfuLogStatePresenter presenter) {
            super();
            this.presenter = presenter;
        }
    }
}
