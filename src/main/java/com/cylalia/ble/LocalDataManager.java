package com.cylalia.ble;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.DevInfo;
import com.cylalia.ble.protocol.model.HeartRateMeasureModeV3;
import com.cylalia.ble.protocol.model.SPO2Param;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.secure.AlarmHolder;
import com.cylalia.ble.secure.PrefsKeyStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The values that the SDK keeps on the phone about the band: the last connected band, the bound
 * MAC addresses and what the band reported (basic info, function table, units, goals, version,
 * measuring modes). Each is read from the SDK's key store; null when the band never reported it.
 */
public final class LocalDataManager {

    private static final String KEY_BIND_MAC_LIST = "bind_mac_address_list";
    private static final String KEY_SUPPORT_FUNCTION = "support_function_info";
    private static final String KEY_UNITS = "units";
    private static final String KEY_CALORIE_DISTANCE_GOAL = "calorie_and_distance_goal";
    private static final String KEY_DEV_INFO = "dev_info";
    private static final String KEY_HEART_RATE_MODE_V3 = "heart_rate_mode_v3";
    private static final String KEY_SPO2_PARAM = "spo2_param";

    private LocalDataManager() {
    }

    public static BLEDevice getLastConnectedDeviceInfo() {
        return PrefsKeyStore.getInstance().getDevice();
    }

    /** The bound bands' MAC addresses; an empty list when none is bound. */
    public static List<String> getBindMacAddressList() {
        List<String> list = PrefsKeyStore.getInstance().get(KEY_BIND_MAC_LIST,
                new TypeToken<List<String>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static BasicInfo getBasicInfo() {
        return AlarmHolder.getInstance().getBasicInfo();
    }

    public static SupportFunctionInfo getSupportFunctionInfo() {
        return PrefsKeyStore.getInstance().get(KEY_SUPPORT_FUNCTION, SupportFunctionInfo.class);
    }

    public static Units getUnits() {
        return PrefsKeyStore.getInstance().get(KEY_UNITS, Units.class);
    }

    public static void setUnits(Units units) {
        PrefsKeyStore.getInstance().put(KEY_UNITS, units);
    }

    public static CalorieAndDistanceGoal getCalorieAndDistanceGoal() {
        return PrefsKeyStore.getInstance().get(KEY_CALORIE_DISTANCE_GOAL, CalorieAndDistanceGoal.class);
    }

    public static DevInfo getDevInfo() {
        return PrefsKeyStore.getInstance().get(KEY_DEV_INFO, DevInfo.class);
    }

    public static void setDevInfo(DevInfo devInfo) {
        PrefsKeyStore.getInstance().put(KEY_DEV_INFO, devInfo);
    }

    public static HeartRateMeasureModeV3 getHeartRateModeV3() {
        return PrefsKeyStore.getInstance().get(KEY_HEART_RATE_MODE_V3, HeartRateMeasureModeV3.class);
    }

    public static SPO2Param getSpO2Param() {
        return PrefsKeyStore.getInstance().get(KEY_SPO2_PARAM, SPO2Param.class);
    }
}
