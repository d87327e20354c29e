/*
 * Converts the app's IoT controller configs and control requests into Calrovia ATIot settings, and
 * turns control sequences coming back from the device into control commands sent through
 * IotControllerHelper. convertConfigs, convertConfig and convertControl all build their
 * ATIotConfig through buildConfig and differ only in the sync state they attach. Two static maps
 * keyed by the normalized MAC carry state from the outbound conversion to the inbound one in
 * handleControl: the TEMPER base and each fluctuate function's step value. handleControl can only
 * undo that scaling for functions already converted by buildConfig for the same receiver MAC;
 * otherwise it falls back to defaults.
 */
package com.lanmenix.iot.bracelet.calrovia.utils;

import android.text.TextUtils;

import com.calrovia.plugin.ble.data.tracker.iot.ATIotConfig;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotConfigSetting;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotControlSeq;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotFunctions;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotSyncState;
import com.lanmenix.iot.bracelet.calrovia.LxUtil;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFluctuateSetFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.IotTextFunction;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converts between the app's IoT controller models and the Calrovia ATIot models, in both
 * directions.
 */
public class LSIotDeviceConverter {
    /**
     * Keyed by MAC with colons removed and upper-cased, so "aa:bb:.." and "AABB.." share one
     * entry; holds the parsed first value of a TEMPER feature list, shared by all calls and
     * threads.
     */
    private static final Map<String, Integer> temperBaseMap = new ConcurrentHashMap<>();

    /**
     * Returns 0x10 (16) when nothing is stored, which makes the TEMPER offset in handleControl
     * zero.
     */
    private static int getTemperBase(String mac) {
        String temperBaseKey = mac.replace(":", "").toUpperCase();
        if (temperBaseMap.containsKey(temperBaseKey)) {
            return temperBaseMap.get(temperBaseKey);
        }
        return 0x10;
    }


    /**
     * Overwrites any earlier base for the same MAC, so the latest buildConfig wins.
     */
    private static void putTemperBase(String mac, int value) {
        String temperBaseKey = mac.replace(":", "").toUpperCase();
        temperBaseMap.put(temperBaseKey, value);
    }

    /**
     * Per-MAC and function original step, stored in buildConfig and read in handleControl.
     */
    private static final Map<String, Integer> stepValueMap = new ConcurrentHashMap<>();

    /**
     * Example: "aa:bb:cc:dd:ee:ff" with "NAME" gives "AABBCCDDEEFF_NAME".
     */
    private static String stepValueKey(String mac, String functionNameEnum) {
        return mac.replace(":", "").toUpperCase() + "_" + functionNameEnum;
    }

    /**
     * Stored values are never 0, because buildConfig replaces a zero step with 1 before storing
     * it.
     */
    private static int getStepValue(String mac, String functionNameEnum, int defaultValue) {
        Integer value = stepValueMap.get(stepValueKey(mac, functionNameEnum));
        return value != null ? value : defaultValue;
    }


    /**
     * Returns null when the bean or its list is null; otherwise it returns one setting per config,
     * each with state Add.
     */
    public static List<ATIotConfigSetting> convertConfigs(IotConfigsBean iotConfigsBean) {
        if (iotConfigsBean == null || iotConfigsBean.getConfigs() == null) {
            return null;
        }
        LogUtil.d("LSiot:list ==" + GsonUtil.toJson(iotConfigsBean), LogPath.IOT);
        List<IotControllerConfig> configs = iotConfigsBean.getConfigs();
        List<ATIotConfigSetting> lsIotDevices = new ArrayList<>();
        for (IotControllerConfig config : configs) {
            ATIotConfig ATIotConfig = buildConfig(config.getDevice(), config.getIotFunctions());

            // The icon and icon name are attached only when a config was built, an icon exists and
            // the function list is non-empty.
            if (ATIotConfig != null && config.getIcon() != null && config.getIotFunctions() != null && !config.getIotFunctions().isEmpty()) {
                if (LogUtil.enabled) {
                    // The icon is also written to the log folder under the device name, but only
                    // when logging is on.
                    BitmapUtil.saveBitmap(config.getIcon(), LogPath.IOT_ICON + File.separator + config.getDevice().getName());
                }
                ATIotConfig.setIconBitMap(config.getIcon());
                ATIotConfig.setIconName(config.getDevice().getName());
            }
            ATIotConfigSetting lsIotDeviceSetting = new ATIotConfigSetting(ATIotConfig, ATIotSyncState.Add);
            lsIotDevices.add(lsIotDeviceSetting);
        }
        for (ATIotConfigSetting lsIotDeviceSetting : lsIotDevices) {
            LogUtil.d("LSiot:list ==" + lsIotDeviceSetting.toString(), LogPath.IOT);
        }
        return lsIotDevices;
    }

    /**
     * Returns null when the bean, its config or its device is null; unlike convertConfigs, the
     * icon is attached whenever present, even with no functions.
     */
    public static ATIotConfigSetting convertConfig(IotConfigBean config) {
        if (config == null || config.getConfig() == null) {
            return null;
        }
        LogUtil.d("LSiot:single ==" + GsonUtil.toJson(config), LogPath.IOT);
        IotControllerConfig controllerConfig = config.getConfig();

        ATIotConfig iotConfig = buildConfig(controllerConfig.getDevice(), controllerConfig.getIotFunctions());
        if (iotConfig == null) {
            return null;
        }
        if (controllerConfig.getIcon() != null) {
            iotConfig.setIconBitMap(controllerConfig.getIcon());
            iotConfig.setIconName(controllerConfig.getDevice().getName());
        }

        // Status 1 maps to Add, 2 to Update and 3 to Remove; any other status keeps the default
        // Add.
        ATIotSyncState iotSyncState = ATIotSyncState.Add;
        switch (config.getStatus()) {
            case 1:
                iotSyncState = ATIotSyncState.Add;
                break;
            case 2:
                iotSyncState = ATIotSyncState.Update;
                break;
            case 3:
                iotSyncState = ATIotSyncState.Remove;
                break;
        }
        return new ATIotConfigSetting(iotConfig, iotSyncState);
    }


    /**
     * Convert to calrovia entity
     */
    private static ATIotConfig buildConfig(Device device, List<IotFunction> iotFunctions) {
        // Builds one ATIotFunctions per input function and rescales values per type, recording the
        // TEMPER base and step values that handleControl later reads back.
        if (device == null) {
            return null;
        }
        // Colons are stripped from the MAC here, but its case is kept.
        ATIotConfig ATIotConfig = new ATIotConfig(device.getShowName(), device.getMac().replace(":", ""), device.typeInt);
        // Devices of type 3 with subtype 3000 are sent as type 2.
        if (device.typeInt == 3 && device.getSubTypeInt() == 3000) {
            ATIotConfig.setTypeInt(2);
        }
        if (iotFunctions != null) {
            List<ATIotFunctions> lsIotFunctions = new ArrayList<>();

            for (IotFunction iotFunction : iotFunctions) {
                ATIotFunctions ATIotFunctions = new ATIotFunctions();
                int currentValue = iotFunction.getCurrentValue();
                ATIotFunctions.setCurrentValue(currentValue);

                // For the ONLINE switch, a current value of 1 stays 1 and any other value becomes
                // 2.
                if (iotFunction.getType() == IotFunction.FunctionType.SWITCH && TextUtils.equals(iotFunction.getFunctionNameEnum(), "ONLINE")) {
                    ATIotFunctions.setCurrentValue(currentValue == 1 ? 1 : 2);
                }

                // Rescales to a step of 1. Example: min 0, max 300, step 50, current 250 gives
                // current 5, max 6, min 0 and step 1, and stores 50 for handleControl. A step of 0
                // is treated as 1 to avoid division by zero; integer division drops remainders, so
                // 275 also becomes 5 and comes back as 250.
                if (iotFunction.getType() == IotFunction.FunctionType.FLUCTUATE_SET) {
                    IotFluctuateSetFunction function = (IotFluctuateSetFunction) iotFunction;
                    int stepValue = function.getStepValue() == 0 ? 1 : function.getStepValue();
                    ATIotFunctions.setCurrentValue(currentValue / stepValue);
                    ATIotFunctions.setSrcValue(currentValue / stepValue);
                    ATIotFunctions.setMaxValue(function.getMaxValue() / stepValue);
                    ATIotFunctions.setMinValue(function.getMinValue() / stepValue);
                    ATIotFunctions.setStepValue(1);
                    stepValueMap.put(stepValueKey(device.getMac(), iotFunction.getFunctionNameEnum()), stepValue);
                }
                ATIotFunctions.setFunctionName(iotFunction.getFunctionName());
                ATIotFunctions.setFunctionNameEnum(iotFunction.getFunctionNameEnum());

                // For subtype 3001, HEADSET_BATTERY also adds right and left entries with current
                // value 0xFF and the unscaled step, ahead of the main entry. The list order is
                // therefore right, left, main. The cast expects an IotFluctuateSetFunction.
                if(ATIotFunctions.getFunctionNameEnum().equals("HEADSET_BATTERY")&&device.getSubTypeInt()==3001){
                    IotFluctuateSetFunction function = (IotFluctuateSetFunction) iotFunction;
                    ATIotFunctions rightHeadSet = new ATIotFunctions();
                    rightHeadSet.setCurrentValue(0xFF);
                    rightHeadSet.setType(iotFunction.getType().name());
                    rightHeadSet.setStepValue(function.getStepValue());
                    rightHeadSet.setFunctionNameEnum("HEADSET_BATTERY_RIGHT");
                    lsIotFunctions.add(rightHeadSet);

                    ATIotFunctions leftHeadSet = new ATIotFunctions();
                    leftHeadSet.setCurrentValue(0xFF);
                    leftHeadSet.setType(iotFunction.getType().name());
                    leftHeadSet.setStepValue(function.getStepValue());
                    leftHeadSet.setFunctionNameEnum("HEADSET_BATTERY_LEFT");
                    lsIotFunctions.add(leftHeadSet);
                }


                if (iotFunction.getType()== IotFunction.FunctionType.FEATURE_LIST) {
                    // Shifts by the first listed value minus 16. Example: first value "18" and
                    // current 5 give 7, and 18 is stored so handleControl can map 7 back to 5. The
                    // first value must parse as an int.
                    if (iotFunction.getFunctionNameEnum().equals("TEMPER")) {
                        int base = Integer.parseInt(((IotFeatureListFunction) iotFunction).getValues().get(0));
                        ATIotFunctions.setCurrentValue(currentValue + (base - 16));
                        putTemperBase(device.mac, base);
                    }
                    // All names are copied into one array; setNames is called on every pass with
                    // the same array, and never when the list is empty.
                    int size = ((IotFeatureListFunction) iotFunction).getNames().size();
                    String[] names = new String[size];
                    for (int i = 0; i < size; i++) {
                        names[i] = ((IotFeatureListFunction) iotFunction).getNames().get(i);
                        ATIotFunctions.setNames(names);
                    }
                }

                if (iotFunction.getType() == IotFunction.FunctionType.TEXT) {
                    ATIotFunctions.setText(((IotTextFunction) iotFunction).getText());
                }
                // The enum name is sent as a string; handleControl parses it back with valueOf.
                ATIotFunctions.setType(iotFunction.getType().name());


                // The main entry is added last, after any headset entries.
                lsIotFunctions.add(ATIotFunctions);
            }
            ATIotConfig.setIotFunctions(lsIotFunctions);
        }
        return ATIotConfig;
    }

    /**
     * Wraps the single function in a list and reuses buildConfig; the result is always an Update,
     * or null when there is no function or receiver device.
     */
    public static ATIotConfigSetting convertControl(IotControlBean iotControlBean) {
        if (iotControlBean == null || iotControlBean.getIotFunction() == null) {
            return null;
        }
        LogUtil.d("LSiot:convertIotControlBean ==" + GsonUtil.toJson(iotControlBean), LogPath.IOT);
        List<IotFunction> iotFunctions = new ArrayList<>();
        iotFunctions.add(iotControlBean.getIotFunction());
        ATIotConfig iotConfig = buildConfig(iotControlBean.getReceiverDevice(), iotFunctions);
        if (iotConfig == null) {
            return null;
        }
        return new ATIotConfigSetting(iotConfig, ATIotSyncState.Update);
    }


    /**
     * Only the first function of the sequence is used. The sender is built from the broadcast id
     * and the receiver from the sequence's MAC, both formatted by LxUtil.
     */
    public static void handleControl(String bpmBroadcastId, ATIotControlSeq lsIotControl) {
        if (lsIotControl == null || lsIotControl.getIotDevice() == null) {
            return;
        }
        LogUtil.d("LSiot:handleIotControl broadcastId==" + bpmBroadcastId, LogPath.IOT);
        LogUtil.d("LSiot:handleIotControl lsIotControl==" + lsIotControl.toString(), LogPath.IOT);
        List<ATIotFunctions> lsIotFunctions = lsIotControl.getIotDevice().getIotFunctions();
        if (lsIotFunctions == null || lsIotFunctions.isEmpty()) {
            return;
        }
        ATIotFunctions lsIotFunction = lsIotFunctions.get(0);
        LogUtil.d("LSiot:handleIotControl lsIotFunction==" + lsIotFunction.toString(), LogPath.IOT);

        Device device = new Device(LxUtil.formatMacAddress(bpmBroadcastId));
        Device receiver = new Device(LxUtil.formatMacAddress(lsIotControl.getIotMac()));
        IotFunction iotFunction ;
        // valueOf throws IllegalArgumentException if the type string is not a FunctionType name.
        switch (IotFunction.FunctionType.valueOf(lsIotFunction.getType())) {
            case FLUCTUATE_SET:
                iotFunction = new IotFluctuateSetFunction();
                // Reverses the division done in buildConfig using the step value stored there, or
                // the one the device reports if none is stored. Example: 5 with step 50 gives 250.
                iotFunction.setCurrentValue(lsIotFunction.getCurrentValue()
                        * getStepValue(receiver.mac, lsIotFunction.getFunctionNameEnum(), lsIotFunction.getStepValue()));
                break;
            case SWITCH:
                iotFunction = new IotSwitchFunction();
                // Switch values are passed on unchanged.
                iotFunction.setCurrentValue(lsIotFunction.getCurrentValue());
                break;
            case FEATURE_LIST:
                iotFunction = new IotFeatureListFunction();
                if (lsIotFunction.getFunctionNameEnum().equals("TEMPER")) {
                    // Reverses buildConfig's shift. Example: 7 with stored base 18 gives 5; with
                    // no stored base the value passes unchanged. Results below 0 are clamped to 0.
                    int currentValue = lsIotFunction.getCurrentValue() + 16 - getTemperBase(receiver.mac);
                    iotFunction.setCurrentValue(Math.max(currentValue, 0));
                } else {
                    iotFunction.setCurrentValue(lsIotFunction.getCurrentValue());
                }
                break;
            default:
                iotFunction = new IotFunction();
                iotFunction.setCurrentValue(lsIotFunction.getCurrentValue());
                break;
        }
        // Every forwarded function is marked modifiable and tagged with the same type and name
        // enum before it is sent from the sender to the receiver.
        iotFunction.setModifyEnable(true);
        iotFunction.setType(IotFunction.FunctionType.valueOf(lsIotFunction.getType()));
        iotFunction.setFunctionNameEnum(lsIotFunction.getFunctionNameEnum());
        IotControllerHelper.sendControlCommand(device, receiver, iotFunction);
    }

}
