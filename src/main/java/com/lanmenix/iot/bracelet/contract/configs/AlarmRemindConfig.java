/*
 * Same shape as the item-based alarm config, but with a different alarm element type. Alarms stays
 * null and needSyncServer false until their setters run.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.model.DongHaAlarm;

import java.util.List;

public class AlarmRemindConfig implements IConfig {
    private List<DongHaAlarm> alarms;
    private boolean needSyncServer;

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    public List<DongHaAlarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<DongHaAlarm> alarms) {
        this.alarms = alarms;
    }
}
