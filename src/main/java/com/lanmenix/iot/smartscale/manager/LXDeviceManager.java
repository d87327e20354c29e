/*
 * Finds a device bonded in LZDeviceService by MAC address and logs each lookup to the smart-scale
 * log directory.
 */
package com.lanmenix.iot.smartscale.manager;

import android.text.TextUtils;

import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.context.LDAppHolder;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;

import java.util.List;

public class LXDeviceManager {

    /**
     * Returns null for an empty MAC, a null or empty bonded list, or no match. Otherwise it
     * returns the first bonded device, in list order, that MacUtils.isSameMac accepts. Every call
     * serialises the whole bonded list to JSON for the log.
     */
    public static Device getDeviceByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            LogUtil.errorAndSave("---- getDevice , mac is null", LogPath.smartScaleDir);
            return null;
        }
        List<Device> lxDeviceList = LZDeviceService.getInstance().getBondedDevices();
        LogUtil.debugCallerAndSave("---- getDevice , LZDeviceService.getBondedDevices == " + GsonUtil.toJson(lxDeviceList), LogPath.smartScaleDir);
        if (lxDeviceList == null || lxDeviceList.size() == 0) {
            LogUtil.errorAndSave("---- getDevice , LZDeviceService.getBondedDevices == null , userId = " + LDAppHolder.getUserId(), LogPath.smartScaleDir);
            return null;
        }
        for (Device lxDevice : lxDeviceList) {
            if (MacUtils.isSameMac(mac, lxDevice.getMac())) {
                LogUtil.errorAndSave("---- getDevice , got " + GsonUtil.toJson(lxDevice), LogPath.smartScaleDir);
                return lxDevice;
            }
        }
        return null;
    }

}
