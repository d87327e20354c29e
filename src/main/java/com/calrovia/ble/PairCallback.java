package com.calrovia.ble;

import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.ProductUserInfoType;

import java.util.List;

/** Results of pairing or unbinding a scale (the pair centre's answers); each is heard only if overridden. */
public abstract class PairCallback {
    /** resultCode 0 paired, anything else failed (-1 before the scale was reached). */
    public void onPairResults(LsDeviceInfo lsDevice, int resultCode) {
    }

    public void onUnbindResults(LsDeviceInfo lsDevice, int resultCode) {
    }

    /** The scale asks the app for something while pairing (a device id, a confirmation, ...). */
    public void onDeviceOperationCommandUpdate(String macAddress, OperationCommand command, Object obj) {
    }

    public void onDiscoverUserInfo(String macAddress, List<DeviceUserInfo> userList) {
    }

    public void onWifiPasswordConfigResults(LsDeviceInfo lsDevice, boolean isSuccess, int errorCode) {
    }

    public void onDeviceConfigInfoSettingSuccess(String macAddress, ProductUserInfoType infoType) {
    }

    public void onClearUserRecordsStateChange(String macAddress, int isSuccess) {
    }

    public void onDeviceUnitUpdateStateChange(String macAddress, int isSuccess) {
    }
}
