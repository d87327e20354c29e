/*
 * Supplies, as a lazily created singleton, the scene tasks offered for a lamp device: switch on,
 * switch off and a custom switch-on task, each issued as a "dpIssue" command against the device's
 * id. getSceneTasks first resolves the device to its SDK DeviceBean and returns null when none is
 * found; otherwise it always returns exactly three tasks in that order.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import com.lanmenix.aiot.vendor.tuya.common.scene.TuyaSceneManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaLampSceneManager extends TuyaSceneManager {


    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static TuyaLampSceneManager instance;

    public static TuyaLampSceneManager getInstance() {
        if (instance == null) {
            synchronized (TuyaLampSceneManager.class) {
                if (instance == null) {
                    instance = new TuyaLampSceneManager();
                }
            }
        }
        return instance;
    }

    @Override
    public List<SceneTaskBean> getSceneTasks(Device device) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            // Null, not an empty list, signals that the device has no bean.
            return null;
        }
        List<SceneTaskBean> sceneTaskList = new ArrayList<>();
        sceneTaskList.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_open_up),
                device, "dpIssue", "RBB1", "switch_led", true));
        sceneTaskList.add(new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_close),
                device, "dpIssue", "RBB2", "switch_led", false));
        SceneTaskBean realmeLampTask = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(com.lanmenix.aiot.vendortuya.R.string.aiot_lamp_switch_on_custom), device, "dpIssue", "RBB3");
        // Unlike the two fixed on/off tasks, which carry a boolean for "switch_led", this task
        // carries no value and is marked with a custom select type instead.
        realmeLampTask.setCustomSelectType(701);
        sceneTaskList.add(realmeLampTask);
        return sceneTaskList;
    }

}
