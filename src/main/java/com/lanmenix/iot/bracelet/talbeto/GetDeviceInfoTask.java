/*
 * Fills one DeviceInfo through a fixed chain of asynchronous SDK queries: device info, then
 * version, then battery, then the serial number when it is missing. Each step starts the next from
 * both its success and failure handlers. A failed query therefore leaves only its own fields unset
 * and never stops the chain. The callback gets the same DeviceInfo at the end, whether or not any
 * step failed.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.bean.TGBatteryInfo;
import com.talbeto.sdk.bean.TGDeviceInfo;
import com.talbeto.sdk.bean.TGVersionInfo;

import java.util.Date;

/**
 * 获取设备信息的流程
 */
class GetDeviceInfoTask {
    private final TGConnection connection;
    private final IBraceletContract.IDeviceInfoCallback callback;
    /**
     * One instance per task. Calling fetchDeviceInfo twice writes into the same object.
     */
    private final DeviceInfo deviceInfo = new DeviceInfo();

    public GetDeviceInfoTask(TGConnection connection, IBraceletContract.IDeviceInfoCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    public void fetchDeviceInfo(BleDevice device) {
        // The device is stored first because finishFetch reads it back to decide whether to query
        // the serial number.
        deviceInfo.setDevice(device);
        queryDeviceInfo();
    }

    private void queryDeviceInfo() {
        connection.getDeviceInfo().execute(new TGCallback<TGDeviceInfo>() {
            @Override
            public void onSuccess(TGDeviceInfo deviceInfo) {
                handleDeviceInfo(deviceInfo);
            }

            @Override
            public void onFailure(Throwable t) {
                queryVersionInfo();
            }

            // Inside this method, deviceInfo means the task's field, because the onSuccess
            // parameter of the same name is not in scope here.
            void handleDeviceInfo(TGDeviceInfo info) {
                if (info != null) {
                    TGLogger.d(GsonUtil.toJson(info));
                    // Pair flag 1 means bound. Any other value means not bound.
                    deviceInfo.setBind(info.getPairFlag() == 1);
                    // This battery value is replaced later if the battery query returns info.
                    deviceInfo.setBattery(info.getEnerge());
                    // Split rules are supported only when run mode and res flag are both 0.
                    boolean supportSplitRule = info.getRunMode() == 0
                            && info.getResFlag() == 0;
                    deviceInfo.setSupportSplitRule(supportSplitRule);
                }
                queryVersionInfo();
            }
        });
    }

    private void queryVersionInfo() {
        connection.getVersionInfo().execute(new TGCallback<TGVersionInfo>() {
            @Override
            public void onSuccess(TGVersionInfo versionInfo) {
                handleVersionInfo(versionInfo);
            }

            @Override
            public void onFailure(Throwable t) {
                queryBatteryInfo();
            }

            void handleVersionInfo(TGVersionInfo info) {
                if (info != null) {
                    TGLogger.d(GsonUtil.toJson(info));
                    deviceInfo.setFirmwareVersion(info.getDetailVersion());
                }
                queryBatteryInfo();
            }
        });
    }

    private void queryBatteryInfo() {
        connection.getBatteryInfo().execute(new TGCallback<TGBatteryInfo>() {
            @Override
            public void onSuccess(TGBatteryInfo batteryInfo) {
                handleBatteryInfo(batteryInfo);
            }

            @Override
            public void onFailure(Throwable t) {
                finishFetch();
            }

            void handleBatteryInfo(TGBatteryInfo info) {
                if (info != null) {
                    TGLogger.d(GsonUtil.toJson(info));
                    deviceInfo.setBattery(info.getLevel());
                    deviceInfo.setWhetherFull(info.isFull());
                    // Status 1 is stored as 1. Any other status is stored as 0.
                    deviceInfo.setBatteryState(info.getStatus() == 1 ? 1 : 0);
                    Date lastCharging = info.getLastCharging();
                    if (lastCharging != null) {
                        // Milliseconds are converted to whole seconds, for example 1,500,999 ms
                        // becomes 1500.
                        deviceInfo.setChargeTime(lastCharging.getTime() / 1000);
                    }
                }
                finishFetch();
            }
        });
    }

    private void finishFetch() {
        final BleDevice device = deviceInfo.getDevice();
        // The serial number is queried only when a device was given and its SN is null or empty.
        // With a null device, the callback fires at once.
        if (device != null && TextUtils.isEmpty(device.getSn())) {
            connection.getDeviceSn().execute(new TGCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    handleSn(s);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed serial number query still delivers the info gathered so far.
                    callback.onDeviceInfoFetch(deviceInfo);
                }

                void handleSn(String s) {
                    TGLogger.d("getDeviceSn --> " + s);
                    // Writes into the BleDevice passed to fetchDeviceInfo, so the caller's object
                    // also gets the SN.
                    device.setSn(s);
                    callback.onDeviceInfoFetch(deviceInfo);
                }
            });
        } else {
            callback.onDeviceInfoFetch(deviceInfo);
        }
    }
}
