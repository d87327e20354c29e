/*
 * Carries a list of alarm items and a flag saying whether they also need syncing to the server.
 * The list reference is stored as given, so later edits to that list show through.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;

import java.util.List;

public class AlarmRemind2Config implements IConfig {
    private List<AlarmItem> alarms;
    private boolean needSyncServer;

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    /**
     * Leaves alarms null and the sync flag false until they are set.
     */
    public AlarmRemind2Config() {

    }

    public AlarmRemind2Config(List<AlarmItem> alarms) {
        this.alarms = alarms;
    }

    public List<AlarmItem> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmItem> alarms) {
        this.alarms = alarms;
    }
}
