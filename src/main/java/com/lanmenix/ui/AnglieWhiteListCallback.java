/*
 * Flattens the server's device-type list into one list of devices and tags each device with its
 * type's name and the type code from Util.getType. The result is stored as JSON under DEVICE_LIST
 * in SPUtils. An empty list leaves the stored value unchanged, and errors are ignored.
 */
package com.lanmenix.ui;

import com.prinono.app.comm.lib.domain.Device;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AnglieWhiteListCallback implements AngleFitCallback<String> {
    @Override
    public void success(String response) {
        List<DeviceType> deviceTypes = GsonUtil.jsonArrayToList(response, DeviceType[].class);
        if (!ObjectUtil.isCollectionEmpty(deviceTypes)) {
            List<Device>  deviceList = new ArrayList<>();
            for (DeviceType deviceType : deviceTypes) {
                // Types without devices add nothing; the tagging changes the parsed Device objects
                // themselves before they are added to the combined list.
                if (!ObjectUtil.isCollectionEmpty(deviceType.deviceList)) {
                    for (Device device : deviceType.deviceList) {
                        device.typeName = deviceType.name;
                        device.typeInt = Util.getType(deviceType.name);
                    }
                    deviceList.addAll(deviceType.deviceList);
                }
            }
            SPUtils.put("DEVICE_LIST", GsonUtil.toJson(deviceList));
        }
    }

    @Override
    public void error(AGException exception) {

    }
}
