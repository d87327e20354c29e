/*
 * Holds one AirconDataControl per mac in a process-wide singleton, creating it on first request
 * and refreshing it on later ones. It also removes a device's persisted air-conditioner data,
 * either through the live control or directly from preferences. findControlByDevId maps a
 * sub-device id back to the control whose loaded sub-device carries it.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import com.lanmenix.aiot.contract.accontroller.IAirconDataControl;
import com.lanmenix.aiot.contract.accontroller.IAirconDataManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

class AirconDataManager implements IAirconDataManager {

    private static volatile   AirconDataManager instance;

    /**
     * Lazily created with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    static AirconDataManager getInstance() {
        if (instance == null) {
            synchronized (TuyaAirconControlManager.class) {
                if (instance == null) {
                    instance = new AirconDataManager();
                }
            }
        }
        return instance;
    }


  private    Map<String,AirconDataControl> controls = new HashMap<>();

    AirconDataManager() {

    }

    /**
     * A cached control is refreshed, which reloads only if it never found its device bean; a new
     * control loads in its constructor.
     */
    @Override
    public IAirconDataControl getControl(String mac) {
        if (controls.containsKey(mac)) {
            AirconDataControl control = controls.get(mac);
            control.refresh();
            return control;
        }
        AirconDataControl control = new AirconDataControl(mac);
        controls.put(mac,control);
        return control;
    }

    AirconDataControl findControlByDevId(String devId) {
        for (String mac : controls.keySet()) {
            AirconDataControl control = controls.get(mac);
            if (control.getSubDevice() != null && control.getSubDevice().getDevId().equals(devId)) {
                return control;
            }
        }
        return null;
    }


    /**
     * Both branches delete the same three preference keys for devId. The cached branch also clears
     * memory and drops the control, so the next getControl builds a fresh one.
     */
    public void clean(String mac,String devId){
        LogUtil.debugCallerAndSave("clean data mac: " + mac+" devId: "+devId, LogPath.tuyaDir);
        if (controls.containsKey(mac)) {
            AirconDataControl control = controls.get(mac);
            control.clearData(devId);
            controls.remove(mac);
        }else {
            AirconSpUtils.remove(LibApp.getContext(), "learnList" + devId);
            AirconSpUtils.remove(LibApp.getContext(), "subDev_bean" + devId);
            AirconSpUtils.remove(LibApp.getContext(), "remote_bean" + devId);
        }
    }

}
