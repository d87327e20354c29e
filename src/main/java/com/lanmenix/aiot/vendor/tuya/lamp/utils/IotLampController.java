/*
 * Turns remote-controller function events into lamp data-point commands. onReceive checks the
 * receiver, reports unsupported devices as offline and otherwise hands off to sendLampContrlCmd.
 * That method reads the current mode (dp 21) and colour string (dp 24) from the JSON the lamp
 * manager returns, binds a LampControllerPresenter to the receiver, and sends either one dp value
 * or a JSON map of several dps. covertValue turns the function's integer current value into the
 * value type each function kind needs, and onFunctions delegates the function list to
 * IotLampManager.
 */
package com.lanmenix.aiot.vendor.tuya.lamp.utils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.aiot.manager.lamp.IotLampManager;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractIotController;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.config.LampControllerPresenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IotLampController extends AbstractIotController {

    public IotLampController(Device device){
        super(device);
    }

    @Override
    public void onReceive(Device device, Device receiverDevice, IotFunction iotFunction) {
        if (receiverDevice == null || iotFunction == null) {
            LogUtil.errorAndSave("IotLampController , onReceive , receiverDevice is null or iotFunction is null", LogPath.controllerDir);
            return;
        }
        // The name is overwritten before the support check, so even an unsupported receiver ends
        // up with this fixed display name.
        receiverDevice.setName("realme LED Smart Bulb");
        if (!LampDeviceManager.getInstance().isDeviceSupported(receiverDevice)) {
            RemoteControllerHelper.sendReceiverCommand(receiverDevice, IotOnlineFunction.OFF_LINE);
            return;
        }
        LogUtil.debugCallerAndSave("IotLampController , onReceive ,  receiverDevice Mac = " + receiverDevice.getMac(), LogPath.controllerDir);
        sendLampContrlCmd(receiverDevice, iotFunction);
    }

    @Override
    public List<IotFunction> onFunctions(Device device) {
        LogUtil.debugCallerAndSave("IotLampController onFunctions " + device.getMac(), LogPath.controllerDir);
        return IotLampManager.getInstance().getFunctions(device);
    }

    private void sendLampContrlCmd(Device receiverDevice, IotFunction function) {
        String deviceInfo = LampDeviceManager.getInstance().getDeviceName(receiverDevice);
        // The string from getDeviceName is parsed as a JSON object keyed by dp id; its dps 21 and
        // 24 give the mode and colour string that the cases below depend on.
        JSONObject lampInfo = com.alibaba.fastjson.JSONObject.parseObject(deviceInfo);
        String mode = lampInfo.getString("21");
        String brightnessStr = lampInfo.getString("24");

        LampControllerPresenter presenter = new LampControllerPresenter(receiverDevice);
        presenter.setPower(false);
        presenter.switchDevice(receiverDevice);
        Object value = covertValue(function);
        switch (function.getFunctionNameEnum()) {
            case "BRIGHT":
                // In white mode the brightness goes to dp 22 as the raw integer; in colour mode it
                // replaces the tail of the dp 24 string; in any other mode nothing is sent.
                if ("white".equals(mode)) {
                    if (value == null) {
                        return;
                    }
                    presenter.sendDpValue("22", value);
                } else if ("colour".equals(mode)) {
                    if (brightnessStr != null && brightnessStr.length() > 8) {
                        if (value == null) {
                            return;
                        }
                        // Keeps the first eight characters (the two 4-character parts that
                        // parseColorParts reads as hue and saturation) and appends the brightness
                        // as four hex digits, e.g. value 500 gives the prefix plus "01f4".
                        presenter.sendDpValue("24", brightnessStr.substring(0, 8) + NumberCommonUtil.toHex4((int)value));
                    }
                }
                break;
            case "COLOR":
                Map<String, Object> map = new HashMap<>();
                // The current value indexes COLORS; the entry is then looked up again with
                // indexOf, so its first occurrence in the array decides the branch below.
                String position = Arrays.asList(LampFunctionInfoConfig.COLORS)
                        .get(function.getCurrentValue());

                // The first three COLORS entries are sent as white-mode values: dp 21 becomes
                // white and the entry, parsed as an integer, goes to dp 23. Later entries are
                // colour strings that get the brightness tail of dp 24 appended, and only when dp
                // 24 is longer than eight characters.
                if (Arrays.asList(LampFunctionInfoConfig.COLORS).indexOf(position) < 3) {
                    map.put("21", LampFunctionInfoConfig.LampModel.white);
                    map.put("23", Integer.valueOf(position));
                } else if (brightnessStr != null && brightnessStr.length() > 8) {
                    position = position + brightnessStr.substring(8);
                    map.put("21", LampFunctionInfoConfig.LampModel.colour);
                    map.put("24", position);
                }
                // If neither branch applied, the map is empty and its JSON is still passed on.
                presenter.queryDpStatus(GsonUtil.toJson(map));
                break;
            case "SWITCH":
                if (value == null) {
                    return;
                }
                // Here value is a Boolean, true only when the current value is 1.
                presenter.sendDpValue("20", value);
                break;
            case "SCENE":
                Map<String, Object> mapScene = new HashMap<>();
                position = Arrays.asList(LampFunctionInfoConfig.SCENES)
                        .get(function.getCurrentValue());
                // A scene sets mode dp 21 to scene and sends the SCENES entry as dp 25 in the same
                // map.
                mapScene.put("21", LampFunctionInfoConfig.LampModel.scene);
                mapScene.put("25", position);
                presenter.queryDpStatus(GsonUtil.toJson(mapScene));
                break;
        }
        // Reached after every case that does not return early; a null value in BRIGHT or SWITCH
        // returns before this reset.
        LampConfigManager.getInstance().forceRefresh = false;
    }

    /**
     * COLOR and SCENE use the current value as an index into their config arrays, BRIGHT passes
     * the integer through, and SWITCH becomes true only for 1; any other kind gives null.
     */
    private Object covertValue(IotFunction function) {
        Object value = null;
        switch (function.getFunctionNameEnum()) {
            case "COLOR":
                value = Arrays.asList(LampFunctionInfoConfig.COLORS)
                        .get(function.getCurrentValue());
                break;
            case "BRIGHT":
                value = function.getCurrentValue();
                break;
            case "SWITCH":
                value = function.getCurrentValue() == 1;
                break;
            case "SCENE":
                value = Arrays.asList(LampFunctionInfoConfig.SCENES)
                        .get(function.getCurrentValue());
                break;
        }
        return value;
    }
}
