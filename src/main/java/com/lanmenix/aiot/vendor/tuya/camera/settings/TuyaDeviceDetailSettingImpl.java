/*
 * Serves device detail settings by pairing the app's Device with the Tuya DeviceBean: values come
 * from data points, the SDK data cache or bean fields. The app Device is only passed back through
 * the Wi-Fi status callbacks. Online state and the detail option share data point "101", read with
 * TuyaUtils.getDpValue and written with publishDp.
 */
package com.lanmenix.aiot.vendor.tuya.camera.settings;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.callback.IWifiStatusCallBack;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.MacUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TuyaDeviceDetailSettingImpl implements IDeviceDetailModel {
    /**
     * App-level device handed to the Wi-Fi callbacks so listeners know which device reported.
     */
    private final Device device;
    private final DeviceBean deviceBean;

    public TuyaDeviceDetailSettingImpl(Device device, DeviceBean deviceBean) {
        this.device = device;
        this.deviceBean = deviceBean;
    }

    @Override
    public String getDeviceName() {
        // Looks the bean up again in the SDK data cache by id and returns that bean's name, not
        // the held bean's.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()).getName();
    }

    @Override
    public boolean isOnline() {
        return TuyaUtils.getDpValue(deviceBean, "101", false);
    }

    @Override
    public String getDeviceModel() {
        // Returns the bean's MAC address as formatted by MacUtils.
        return MacUtils.formatMac(deviceBean.getMac());
    }

    @Override
    public void setDetailOption(boolean enabled, IResultCallback callback) {
        TuyaUtils.publishDp(deviceBean, "101", enabled, callback);
    }

    @Override
    public void listenWifiStatus(IWifiStatusCallBack callback) {
        ITuyaDevice iTuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(deviceBean.getDevId());
        if (callback != null) {
            // A non-null callback gets a listener that routes a found signal value to
            // onWifiConnected and an error to onWifiDisconnected, both with the held Device; a
            // null callback sends the request with a null listener.
            iTuyaDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String signal) {
                    callback.onWifiConnected(device, signal);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    callback.onWifiDisconnected(device, errorCode);
                }
            });
        } else {
            iTuyaDevice.requestWifiSignal(null);
        }
    }

    @Override
    public Map<String, String> getDeviceProperties() {
        Map<String, String> params = new HashMap<>();
        // Both entries come straight from bean fields, keyed by fixed NET_INFO_ strings.
        params.put("NET_INFO_ADDRESS", deviceBean.getIp());
        TimeZone.getTimeZone(deviceBean.getTimezoneId());
        params.put("NET_INFO_TIMEZONE", deviceBean.getTimezoneId());
        return params;
    }
}
