/*
 * Supplies the fixed catalogue of scene actions and scene triggers that an air purifier offers,
 * built against the device's Tuya SDK bean with localized labels taken from the application
 * context. getSceneTasks returns eighteen "dpIssue" tasks, RAP1 to RAP18, each carrying a flat
 * key/value array of data-point codes and values. getSceneConditions returns two PM2.5 threshold
 * triggers that share one threshold. Both methods return null instead of a list when the device
 * has no SDK bean, so callers must check for null.
 */
package com.lanmenix.aiot.vendor.tuya.airpurifier;

import com.lanmenix.aiot.vendor.tuya.common.scene.TuyaSceneManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; it holds no per-device state, so one instance serves every device
 * passed in.
 */
public class TuyaAirPurifierSceneManager extends TuyaSceneManager {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile TuyaAirPurifierSceneManager instance;

    public static TuyaAirPurifierSceneManager getInstance() {
        if (instance == null) {
            synchronized (TuyaAirPurifierSceneManager.class) {
                if (instance == null) instance = new TuyaAirPurifierSceneManager();
            }
        }
        return instance;
    }

    @Override
    public List<SceneTaskBean> getSceneTasks(Device device) {
        // Each task and condition is keyed by the SDK device id (getDevId), not by the app-level
        // Device.
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        // Returns null, not an empty list, when the device cannot be matched to an SDK bean.
        if (deviceBean == null) return null;
        List<SceneTaskBean> list = new ArrayList<>();
        // The trailing Object array alternates data-point code and value, so {"switch", true}
        // means set data point "switch" to true. The RAP ids tell the entries apart, and the same
        // translated string is reused for each entry's label.
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_open),
                device, "dpIssue", "RAP1", new Object[]{"switch", true}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_close),
                device, "dpIssue", "RAP2", new Object[]{"switch", false}));
        // Mode entries also send switch=true, so one issue both powers the device on and selects
        // the mode. The mode is sent as the enum constant's name() rather than its ordinal.
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_switch_on_mode_auto),
                device, "dpIssue", "RAP3", new Object[]{"switch", true, "mode", Constants.Mode.auto.name()}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_switch_on_mode_sleep),
                device, "dpIssue", "RAP4", new Object[]{"switch", true, "mode", Constants.Mode.sleep.name()}));
        // Manual levels send mode "manual" plus fan_speed_enum as the strings "1" to "3", not as
        // numbers.
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_switch_on_mode_manual_level_1),
                device, "dpIssue", "RAP5", new Object[]{"switch", true, "mode", "manual", "fan_speed_enum", "1"}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_switch_on_mode_manual_level_2),
                device, "dpIssue", "RAP6", new Object[]{"switch", true, "mode", "manual", "fan_speed_enum", "2"}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_switch_on_mode_manual_level_3),
                device, "dpIssue", "RAP7", new Object[]{"switch", true, "mode", "manual", "fan_speed_enum", "3"}));
        // The custom entry sets fan_speed_enum "4" without any mode key. In
        // TuyaAirPurifierUtils.resolveModeIndex, a fan speed of 4 under the mode with ordinal 0
        // resolves to index 3.
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_switch_on_mode_custom),
                device, "dpIssue", "RAP8", new Object[]{"switch", true, "fan_speed_enum", "4"}));

        // The remaining toggles each set a single boolean data point: uv, child_lock, then light
        // for the screen light.
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_uv_on),
                device, "dpIssue", "RAP9", new Object[]{"uv", true}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_uv_off),
                device, "dpIssue", "RAP10", new Object[]{"uv", false}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_childLock_on),
                device, "dpIssue", "RAP11", new Object[]{"child_lock", true}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_childLock_off),
                device, "dpIssue", "RAP12", new Object[]{"child_lock", false}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_screenLight_on),
                device, "dpIssue", "RAP13", new Object[]{"light", true}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_screenLight_off),
                device, "dpIssue", "RAP14", new Object[]{"light", false}));

        // getQuantityString(id, quantity, arg) uses the same number both to choose the plural form
        // and as the format argument. For example, 2 picks the form for quantity 2 and inserts
        // "2". The countdown value sent is the string "2h", not a number.
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getResources().getQuantityString(com.lanmenix.aiot.vendortuya.R.plurals.aiot_airPurifier_countdown_close, 1, 1),
                device, "dpIssue", "RAP15", new Object[]{"countdown_set", "1h"}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getResources().getQuantityString(com.lanmenix.aiot.vendortuya.R.plurals.aiot_airPurifier_countdown_close, 2, 2),
                device, "dpIssue", "RAP16", new Object[]{"countdown_set", "2h"}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getResources().getQuantityString(com.lanmenix.aiot.vendortuya.R.plurals.aiot_airPurifier_countdown_close, 4, 4),
                device, "dpIssue", "RAP17", new Object[]{"countdown_set", "4h"}));
        list.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getResources().getQuantityString(com.lanmenix.aiot.vendortuya.R.plurals.aiot_airPurifier_countdown_close, 8, 8),
                device, "dpIssue", "RAP18", new Object[]{"countdown_set", "8h"}));
        return list;
    }

    @Override
    public List<SceneConditionBean> getSceneConditions(Device device) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) return null;
        List<SceneConditionBean> list = new ArrayList<>();
        // One threshold, 50, feeds both conditions, so the above and below triggers split at the
        // same PM2.5 value.
        var pm25 = 50;
        SceneConditionBean aboveCondition = buildPmAboveCondition(deviceBean, device, pm25);
        SceneConditionBean belowCondition = buildPmBelowCondition(deviceBean, device, pm25);
        // Both conditions get the same custom select type; the results of the builders are used
        // without a null check.
        aboveCondition.setCustomSelectType(1001);
        belowCondition.setCustomSelectType(1001);

        list.add(aboveCondition);
        list.add(belowCondition);
        return list;
    }

    /**
     * Builds a trigger on data point pm25 with operator ">" and the given integer value, labelled
     * TAP1.
     */
    private SceneConditionBean buildPmAboveCondition(DeviceBean deviceBean, Device device, int pm) {
        return SceneConditionBean.createByDevCondition(deviceBean.getDevId(), device,
                LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_pm_above_value),
                "TAP1", new Object[]{"code", "pm25", "operator", ">", "value", pm});
    }

    /**
     * Uses a strict "<", so with pm 50 a reading of exactly 50 matches neither this trigger nor
     * the ">" one.
     */
    private SceneConditionBean buildPmBelowCondition(DeviceBean deviceBean, Device device, int pm) {
        return SceneConditionBean.createByDevCondition(deviceBean.getDevId(), device,
                LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_airPurifier_pm_below_value),
                "TAP2", new Object[]{"code", "pm25", "operator", "<", "value", pm});
    }
}
