/*
 * Builds the fixed list of scene actions offered for a cleaning robot: start vacuuming, start
 * mopping, pause, and return to charge. Each action carries the Tuya device id, a localized label,
 * the type "dpIssue", an action code, and an array of alternating data-point names and values. The
 * list is built fresh on every call through the shared singleton.
 */
package com.lanmenix.aiot.vendor.tuya.cleanRobot;

import com.lanmenix.aiot.vendor.tuya.common.scene.TuyaSceneManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.aiot.vendortuya.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaCleanRobotSceneManager extends TuyaSceneManager {

    private static volatile TuyaCleanRobotSceneManager instance;

    public static TuyaCleanRobotSceneManager getInstance() {
        if (instance == null) {
            synchronized (TuyaCleanRobotSceneManager.class) {
                if (instance == null) {
                    instance = new TuyaCleanRobotSceneManager();
                }
            }
        }
        return instance;
    }

    @Override
    public List<SceneTaskBean> getSceneTasks(Device device) {
        DeviceBean bean = TuyaDeviceHelper.getDeviceBean2(device);
        // Without a Tuya device bean the method returns null rather than an empty list, so callers
        // must check for null.
        if (bean == null) {
            return null;
        }

        List<SceneTaskBean> tasks = new ArrayList<>();

        // Each value array pairs keys with values: {"power_go", true, "water_mode", "close"} sets
        // power_go to true and water_mode to close.
        SceneTaskBean vacuumBean = new SceneTaskBean(bean.getDevId() , LibApp.getContext().getString(R.string.aiot_cleanRobot_vacuum_on), device,
                "dpIssue", "RRV1", new Object[]{"power_go", true, "water_mode", "close"});
        tasks.add(vacuumBean);

        SceneTaskBean mapBean = new SceneTaskBean(bean.getDevId() , LibApp.getContext().getString(R.string.aiot_cleanRobot_mop_on), device,
                "dpIssue", "RRV2", new Object[]{ "power_go", true});
        tasks.add(mapBean);

        // Along with setting pause_switch to true, pausing also sets charge_switch to false.
        SceneTaskBean pauseBean = new SceneTaskBean(bean.getDevId() , LibApp.getContext().getString(R.string.aiot_cleanRobot_pause), device,
                "dpIssue", "RRV4", new Object[]{"pause_switch", true, "charge_switch", false});
        tasks.add(pauseBean);

        SceneTaskBean chargeBean = new SceneTaskBean(bean.getDevId() , LibApp.getContext().getString(R.string.aiot_cleanRobot_charge), device,
                "dpIssue", "RRV7", new Object[]{"mode", "chargego"});
        tasks.add(chargeBean);
        return tasks;
    }
}
