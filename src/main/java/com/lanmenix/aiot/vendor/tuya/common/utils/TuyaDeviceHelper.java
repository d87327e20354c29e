/*
 * Maps app Device objects to Tuya SDK device handles and DeviceBeans, reads data-point values with
 * fallbacks, and resolves a device's MAC. Device.getMac() is used as the lookup key into
 * FamilyManager. The Tuya devId found there then fetches the SDK handle or the SDK's current bean.
 * Two static maps are shared across all callers and grow without removal: ITuyaDevice handles
 * keyed by devId, and MACs parsed from a data point for devices of category "wf_sd".
 */
package com.lanmenix.aiot.vendor.tuya.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.tuya.sdk.blelib.utils.ByteUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TuyaDeviceHelper {
    /**
     * Created lazily, one handle per devId, so repeated calls share the same ITuyaDevice instance.
     */
    private static Map<String, ITuyaDevice> deviceCache = new HashMap<>();
    /**
     * Filled only by resolveMac after a non-empty staMac is parsed, and read before any parsing.
     */
    static Map<String, String> macByDevId = new HashMap<>();


    public static ITuyaDevice getTuyaDevice(Device device) {
        // The app device's mac value is the id FamilyManager is queried with.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.errorAndSave("-- getTuyaDevice null !!! , device = " + device.getMac(), LogPath.TUYA_DIR);
            return null;
        }
        return getTuyaDeviceById(deviceBean.getDevId());
    }

    public static ITuyaDevice getTuyaDeviceById(String devId) {
        ITuyaDevice iTuyaDevice = null;
        if (!deviceCache.containsKey(devId)) {
            iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            deviceCache.put(devId, iTuyaDevice);
        } else {
            iTuyaDevice = deviceCache.get(devId);
        }
        return iTuyaDevice;
    }


    public static DeviceBean getDeviceBean2(Device device) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // Groups return FamilyManager's bean as is; other devices go through getDeviceBeanById,
        // which returns the SDK data instance's bean instead.
        if (device.isGroup()) {
            return deviceBean;
        }
        return getDeviceBeanById(device.getMac());
    }

    public static DeviceBean getDeviceBeanById(String id) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(id);
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.errorAndSave("--  getTuyaDevice null !!! , device = " + id, LogPath.TUYA_DIR);
            return null;
        }
        // The FamilyManager bean only supplies the devId; the returned bean is whatever the SDK
        // data instance holds for it and may be null.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
        return deviceBean;
    }

    /**
     * Returns defValue when no bean, no dps map or no value for the code exists. For example
     * getDpValue(device, "1", false) gives false for a device unknown to FamilyManager. The cast
     * is unchecked, so a stored value of another type fails only where the caller uses it as T.
     */
    public static <T> T getDpValue(Device device, String code, T defValue) {
        DeviceBean deviceBean = getDeviceBean2(device);
        if (deviceBean == null || deviceBean.dps == null) {
            return defValue;
        }
        Object value = deviceBean.dps.get(code);
        if (value == null) {
            return defValue;
        }
        return (T) value;
    }

    public static <T> T getDpValueById(String id, String code, T defValue) {
        DeviceBean deviceBean = getDeviceBeanById(id);
        if (deviceBean == null || deviceBean.dps == null) {
            return defValue;
        }
        Object value = deviceBean.dps.get(code);
        if (value == null) {
            return defValue;
        }
        return (T) value;
    }

    public static String resolveMac(DeviceBean deviceBean) {
        // A cached MAC wins, so a "wf_sd" device's data point is parsed only until one non-empty
        // staMac has been stored.
        if(macByDevId.containsKey(deviceBean.getDevId())){
            return macByDevId.get(deviceBean.getDevId());
        }
        String mac = deviceBean.getMac();
        // Other categories return the bean's own mac without caching.
        if (TextUtils.equals(deviceBean.getCategoryCode(), "wf_sd")) {
            // dp 132 carries hex-encoded JSON whose data.staMac is the real station mac
            String extendInfo = (String) deviceBean.getDps().get("132");
            if (TextUtils.isEmpty(extendInfo)) {
                LogUtil.debugCallerAndSave(" deviceInfo dp is null", LogPath.TUYA_DIR);
                // Returns null rather than falling back to the bean's mac when the data point is
                // missing.
                return null;
            }
            JSONObject dataJsonObj;
            try {
                // Hex text is turned into bytes, read as a string with the platform default
                // charset and parsed as JSON. Any failure along the way, including a missing
                // "data" object, leads to the null return below.
                byte[] fromHexString = ByteUtils.stringToBytes(extendInfo);
                JSONObject jSONObject = JSONObject.parseObject(new String(fromHexString));
                dataJsonObj = jSONObject == null ? null : jSONObject.getJSONObject("data");
            } catch (Exception e) {
                dataJsonObj = null;
            }
            if (dataJsonObj == null) {
                LogUtil.debugCallerAndSave(" deviceInfo dp has no data", LogPath.TUYA_DIR);
                return null;
            }
            mac = dataJsonObj.getString("staMac");
            LogUtil.debugCallerAndSave(" deviceInfo dp parse mac：" + mac, LogPath.TUYA_DIR);
            if (!TextUtils.isEmpty(mac)) {
                // The MAC is lowercased, written back into the bean and cached under the devId.
                mac = mac.toLowerCase();
                deviceBean.setMac(mac);
                macByDevId.put(deviceBean.getDevId(),deviceBean.getMac());
            } else {
                LogUtil.debugCallerAndSave(" deviceInfo dp is null", LogPath.TUYA_DIR);
            }
        }

        return mac;
    }

    /**
     * Returns the SDK bean only when a non-empty MAC can be resolved for it; resolveMac may
     * overwrite the bean's mac as a side effect.
     */
    public static DeviceBean getValidDeviceBean(String devId){
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean == null){
            return null;
        }
        if(TextUtils.isEmpty(resolveMac(deviceBean))){
            return null;
        }
        return deviceBean;
    }
}
