/*
 * Supplies the scene actions an outlet offers. A lazily created singleton builds two dp-issue
 * tasks for a device that TuyaDeviceHelper can resolve to a bean. The tasks set "switch_1" to true
 * and to false, labeled with the common open and close strings.
 */
package com.lanmenix.aiot.vendor.tuya.outlet;

import com.lanmenix.aiot.vendor.tuya.common.scene.TuyaSceneManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaOutletSceneManager extends TuyaSceneManager {
    private static volatile TuyaOutletSceneManager instance;

    /**
     * Double-checked locking on a volatile field creates exactly one instance, even when several
     * threads call this at once.
     */
    public static TuyaOutletSceneManager getInstance() {
        if (instance == null) {
            synchronized (TuyaOutletSceneManager.class) {
                if (instance == null) {
                    instance = new TuyaOutletSceneManager();
                }
            }
        }
        return instance;
    }

    @Override
    public List<SceneTaskBean> getSceneTasks(Device device) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        // A device with no bean gets null rather than an empty list.
        if (deviceBean == null) {
            return null;
        }
        List<SceneTaskBean> list = new ArrayList<>();
        SceneTaskBean openLampSceneTaskBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_open_up), device, "dpIssue", "RPG1"
                , new Object[]{"switch_1", true});
        SceneTaskBean closeLampSceneTaskBean = new SceneTaskBean(deviceBean.getDevId(), LibApp.getContext().getString(R.string.realme_common_close), device, "dpIssue", "RPG2"
                , new Object[]{"switch_1", false});
        // The open task always comes first and the close task second.
        list.add(openLampSceneTaskBean);
        list.add(closeLampSceneTaskBean);
        return list;
    }




}
