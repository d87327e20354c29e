/*
 * Registers lamp devices with the remote-controller layer and builds the lamp functions reported
 * for a device: switch, brightness, color, scene and online state. getFunctions takes the string
 * LampDeviceManager.getDeviceName returns and hands it to each builder, which parses it as a JSON
 * object on its own and falls back to a fixed value when the string is empty or its key is missing
 * or unreadable. The finished list is both sent through RemoteControllerHelper and returned.
 * register, registerDisconnect and unregister follow the camera manager's pattern with the lamp
 * controller class name.
 */
package com.lanmenix.aiot.manager.lamp;

import com.lanmenix.aiot.contract.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFluctuateSetFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IotLampManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IotLampManager instance;

    /**
     * Devices registered as connected; contains and remove go by Device.equals.
     */
    private List<Device> devices = new ArrayList<>();

    public static IotLampManager getInstance() {
        if (instance == null) {
            synchronized (IotLampManager.class) {
                if (instance == null) {
                    instance = new IotLampManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册设备
     */
    public void register(Device device) {
        // An equal device already in the list means its controller is registered, so nothing is
        // repeated.
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);
        LogUtil.debugCallerAndSave("IotLampManager register iot " + device.getMac(), LogPath.controllerDir);
        IotControllerConfig config = new IotControllerConfig();
        config.setDevice(device);
        config.setClassName("com.lanmenix.aiot.vendor.tuya.lamp.utils.IotLampController");
        IotControllerHelper.registerController(config);
    }

    /**
     * 注册设备
     */
    public void registerDisconnect(Device device) {
        LogUtil.saveVerbose("IotLampManager registerDisConnectDevice iot " + device.getMac());
        IotControllerConfig config = new IotControllerConfig();
        config.setDevice(device);
        config.setClassName("com.lanmenix.aiot.vendor.tuya.lamp.utils.IotLampController");
        // Leaves the devices list untouched, so it neither blocks nor records a later connected
        // registration.
        IotControllerHelper.registerControllerWithExtra(config);
    }

    /**
     * 取消注册设备
     */
    public void unregister(Device device) {
        devices.remove(device);
        LogUtil.debugCallerAndSave("IotLampManager unRegister iot " + device.getMac(), LogPath.controllerDir);
        // Runs even if the device was not in the list.
        IotControllerHelper.unregisterController(device);
    }

    /**
     * 将台灯设备功能上报到Iot
     */
    public List<IotFunction> getFunctions(Device device) {
        String data = LampDeviceManager.getInstance().getDeviceName(device);
        LogUtil.debugCallerAndSave("getFunctions data is " + data, LogPath.controllerDir);
        List<IotFunction> functionList = new ArrayList<>();
        // An empty state string yields switch on, brightness 1000, color index 1 and scene index 0
        // without any parsing.
        if (StringUtil.isEmpty(data)) {
            LogUtil.debugCallerAndSave("getFunctions data is null", LogPath.controllerDir);
            //功能列表
            functionList.add(getSwitchFunction("", true));
            functionList.add(getBrightFunction("", true));
            functionList.add(getColorFunction("", true));
            functionList.add(getSceneFunction("", true));
        } else {
            //功能列表
            functionList.add(getSwitchFunction(data, false));
            // Each builder parses data separately, so one bad key resets only that function to its
            // fallback while the others still read their own keys.
            functionList.add(getBrightFunction(data, false));
            functionList.add(getColorFunction(data, false));
            functionList.add(getSceneFunction(data, false));
        }
        functionList.add(getOnlineFunction(device));
        // Every call pushes the whole list to the receiver before returning it, so this is not a
        // read-only query.
        RemoteControllerHelper.sendReceiverCommands(device, functionList);
        return functionList;
    }

    /**
     * Online state comes from LampDeviceManager's connection check, not from the JSON state.
     */
    private IotOnlineFunction getOnlineFunction(Device device) {
        return LampDeviceManager.getInstance().isDeviceConnected(device) ? IotOnlineFunction.ON_LINE : IotOnlineFunction.OFF_LINE;
    }

    private IotFunction getSwitchFunction(String data, boolean isDefaultValue) {
        IotSwitchFunction switchFunction = new IotSwitchFunction();
        switchFunction.setFunctionName(LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_switch));
        switchFunction.setFunctionNameEnum("SWITCH");
        if (isDefaultValue) {
            switchFunction.setCurrentValue(1);
        } else {
            try {
                JSONObject jsb = new JSONObject(data);
                // getBoolean throws JSONException when key "20" is absent or cannot be read as a
                // boolean, which lands in the fallback below; for example {"20":false} yields 0.
                boolean switchValue = jsb.getBoolean("20");
                switchFunction.setCurrentValue(switchValue ? 1 : 0);
            } catch (JSONException jse) {
                LogUtil.debugCallerAndSave("getWitchFunction error", LogPath.controllerDir);
                // A parse failure reports the switch as on, the same as the empty-state default.
                switchFunction.setCurrentValue(1);
            }
        }
        return switchFunction;
    }

    private IotFunction getBrightFunction(String data, boolean isDefaultValue) {
        IotFluctuateSetFunction brightFunction = new IotFluctuateSetFunction();
        brightFunction.setFunctionName(LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_brightness));
        brightFunction.setFunctionNameEnum("BRIGHT");
        // Brightness is offered from 10 to 1000 in steps of 10, giving 100 settable levels.
        brightFunction.setMaxValue(1000);
        brightFunction.setMinValue(10);
        brightFunction.setStepValue(10);
        if (isDefaultValue) {
            brightFunction.setCurrentValue(1000);
        } else {
            try {
                JSONObject jsb = new JSONObject(data);
                // The integer under key "22" is used as read, with no clamping to the 10 to 1000
                // range; {"22":500} gives 500.
                int bright = jsb.getInt("22");
                brightFunction.setCurrentValue(bright);
            } catch (JSONException jse) {
                LogUtil.debugCallerAndSave("getBrightFunction error", LogPath.controllerDir);
                // Fallback is full brightness, matching the default branch.
                brightFunction.setCurrentValue(1000);
            }
        }
        return brightFunction;
    }

    private IotFunction getColorFunction(String data, boolean isDefaultValue) {
        // The ten labels are positional: label i names COLOR_VALUES[i] and the current index comes
        // from COLOR_CODES, so this order must stay aligned with both arrays.
        String[] values = {
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_custom_color),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_cold_white),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_warm_white),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_red),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_orange),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_yellow),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_green),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_cyan),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_blue),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_violet)
        };
        IotFeatureListFunction colorFunction = new IotFeatureListFunction();
        colorFunction.setFunctionName(LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_iot_control_lamp_color));
        colorFunction.setFunctionNameEnum("COLOR");
        colorFunction.setNames(Arrays.asList(values));
        colorFunction.setValues(Arrays.asList(LampFunctionInfoConfig.COLOR_VALUES));
        if (isDefaultValue) {
            colorFunction.setCurrentValue(1);
        } else {
            try {
                JSONObject jsb = new JSONObject(data);
                String colorKey = jsb.getString("21");
                // Key "21" picks the lookup: "white" reads the code under key "23", "colour" reads
                // the code under key "24".
                if ("white".equals(colorKey)) {
                    String defaultScene = jsb.getString("23");

                    // The code's position in COLOR_CODES becomes the current index; a code not in
                    // the list maps to index 0.
                    if (Arrays.asList(LampFunctionInfoConfig.COLOR_CODES).contains(defaultScene)) {
                        colorFunction.setCurrentValue(Arrays.asList(LampFunctionInfoConfig.COLOR_CODES).indexOf(defaultScene));
                    } else {
                        colorFunction.setCurrentValue(0);
                    }
                } else if ("colour".equals(colorKey)) {
                    String currentScene = jsb.getString("24");
                    // 只取前8个字符用于匹配颜色
                    if (currentScene.length() > 8) {
                        // Only the first eight characters are compared, so a 12-character code
                        // whose first eight match an entry resolves to that entry; shorter codes
                        // are compared whole.
                        currentScene = currentScene.substring(0, 8);
                    }

                    if (Arrays.asList(LampFunctionInfoConfig.COLOR_CODES).contains(currentScene)) {
                        colorFunction.setCurrentValue(Arrays.asList(LampFunctionInfoConfig.COLOR_CODES).indexOf(currentScene));
                    } else {
                        colorFunction.setCurrentValue(0);
                    }
                }
            } catch (JSONException jse) {
                // A missing key or non-object string reports index 1, the same as the empty-state
                // default, while a recognised mode with an unknown code gives 0.
                LogUtil.debugCallerAndSave("getColorFunction error", LogPath.controllerDir);
                colorFunction.setCurrentValue(1);
            }
        }
        return colorFunction;
    }

    private IotFunction getSceneFunction(String data, boolean isDefaultValue) {
        // Eight scene labels in the same positional order as SCENE_VALUES and SCENE_CODES.
        String[] values = {
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_good_night_scene_str),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_read_scene_str),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_work_scene_str),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_colored_scene_str),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_soft_scene_str),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_casual_scene_str),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_colorful_scene_str),
                LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_gorgeous_scene_str)
        };

        IotFeatureListFunction sceneFunction = new IotFeatureListFunction();
        sceneFunction.setFunctionName(LibApp.getContext().getResources().getString(com.lanmenix.aiot.manager.R.string.realme_lamp_scene_model_str));
        sceneFunction.setFunctionNameEnum("SCENE");
        sceneFunction.setNames(Arrays.asList(values));
        sceneFunction.setValues(Arrays.asList(LampFunctionInfoConfig.SCENE_VALUES));
        if (isDefaultValue) {
            sceneFunction.setCurrentValue(0);
        } else {
            try {
                JSONObject jsb = new JSONObject(data);
                String scene = jsb.getString("25");
                // The code under key "25" is looked up in SCENE_CODES and its position becomes the
                // current value, indexing both the labels and SCENE_VALUES.
                sceneFunction.setCurrentValue(Arrays.asList(LampFunctionInfoConfig.SCENE_CODES).indexOf(scene));
            } catch (JSONException jse) {
                LogUtil.debugCallerAndSave("getSceneFunction error", LogPath.controllerDir);
                // Missing or unreadable state falls back to the first scene, as in the default
                // branch.
                sceneFunction.setCurrentValue(0);
            }
        }
        return sceneFunction;
    }
}
