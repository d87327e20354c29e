/*
 * Builds the scene actions a Tuya camera offers as three on/off pairs: privacy, recording and
 * motion detection. Each action is a "dpIssue" task that carries a data-point name and a boolean
 * value for the device. A single shared instance is created lazily with double-checked locking.
 * When the device cannot be resolved to a Tuya DeviceBean, the method returns null rather than a
 * list.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import com.lanmenix.aiot.vendor.tuya.common.scene.TuyaSceneManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the scene tasks offered for Tuya cameras.
 */
public class TuyaCameraSceneManager extends TuyaSceneManager {
    /**
     * Volatile is required for the double-checked locking below, so a thread that skips the lock
     * never sees a partly built instance.
     */
    private static volatile TuyaCameraSceneManager instance;

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static TuyaCameraSceneManager getInstance() {
        if (null == instance) {
            synchronized (TuyaCameraSceneManager.class) {
                if (null == instance) {
                    instance = new TuyaCameraSceneManager();
                }
            }
        }

        return instance;
    }

    @Override
    public List<SceneTaskBean> getSceneTasks(Device device) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        // Callers get null here, not an empty list, so they must handle both a null result and a
        // list.
        if (deviceBean == null) {
            return null;
        }
        // The list is always filled in the same order: privacy, recording, motion, with "open"
        // before "close" in each pair, six tasks in all. Each task has its own code, RCM1 to RCM6.
        List<SceneTaskBean> deviceCmdBeans = new ArrayList<>();
        // Privacy mode on means the camera is closed, so "open" sends false
        SceneTaskBean cmdOpenBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_open_up), device, "dpIssue", "RCM1", new Object[]{"basic_private", Boolean.valueOf(false)});
        // The close action sets basic_private to true, which turns privacy mode on.
        SceneTaskBean cmdCloseBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_close), device, "dpIssue", "RCM2", new Object[]{"basic_private", Boolean.valueOf(true)});
        deviceCmdBeans.add(cmdOpenBean);
        deviceCmdBeans.add(cmdCloseBean);

        SceneTaskBean cmdRecordOpenBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_camera_record_switch_on), device, "dpIssue", "RCM3", new Object[]{"record_switch", Boolean.valueOf(true)});
        SceneTaskBean cmdRecordCloseBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_camera_record_switch_off), device, "dpIssue", "RCM4", new Object[]{"record_switch", Boolean.valueOf(false)});
        // The same description is attached to the two recording tasks only. The privacy and motion
        // tasks get none.
        String description = LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_camera_record_switch_desc);
        cmdRecordOpenBean.setDescription(description);
        cmdRecordCloseBean.setDescription(description);
        deviceCmdBeans.add(cmdRecordOpenBean);
        deviceCmdBeans.add(cmdRecordCloseBean);

        // Unlike privacy, the motion switch is not inverted: "on" sends true and "off" sends
        // false.
        SceneTaskBean cmdMotionOpenBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_camera_motion_switch_on), device, "dpIssue", "RCM5", new Object[]{"motion_switch", Boolean.valueOf(true)});
        SceneTaskBean cmdMotionCloseBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_camera_motion_switch_off), device, "dpIssue", "RCM6", new Object[]{"motion_switch", Boolean.valueOf(false)});
        deviceCmdBeans.add(cmdMotionOpenBean);
        deviceCmdBeans.add(cmdMotionCloseBean);

        return deviceCmdBeans;
    }

}
