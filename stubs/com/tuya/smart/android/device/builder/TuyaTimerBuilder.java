// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.android.device.builder;

import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

/**
 * One timer to add or update: its task, device, loop days ("1111111", Sunday first), alias and
 * actions ({"time": "HH:mm", "dps": {...}}); status 1 is on.
 */
public class TuyaTimerBuilder {
    private Long timerId;
    private String taskName;
    private String devId;
    private TimerDeviceTypeEnum deviceType;
    private String actions;
    private String loops;
    private String aliasName;
    private int status;
    private boolean appPush;

    public Long getTimerId() { return timerId; }
    public String getTaskName() { return taskName; }
    public String getDevId() { return devId; }
    public TimerDeviceTypeEnum getDeviceType() { return deviceType; }
    public String getActions() { return actions; }
    public String getLoops() { return loops; }
    public String getAliasName() { return aliasName; }
    public int getStatus() { return status; }
    public boolean isAppPush() { return appPush; }

    public static class Builder {
        private final TuyaTimerBuilder timer = new TuyaTimerBuilder();

        public Builder timerId(Long timerId) { timer.timerId = timerId; return this; }
        public Builder taskName(String taskName) { timer.taskName = taskName; return this; }
        public Builder devId(String devId) { timer.devId = devId; return this; }
        public Builder deviceType(TimerDeviceTypeEnum deviceType) { timer.deviceType = deviceType; return this; }
        public Builder actions(String actions) { timer.actions = actions; return this; }
        public Builder loops(String loops) { timer.loops = loops; return this; }
        public Builder aliasName(String aliasName) { timer.aliasName = aliasName; return this; }
        public Builder status(int status) { timer.status = status; return this; }
        public Builder appPush(boolean appPush) { timer.appPush = appPush; return this; }

        public TuyaTimerBuilder build() { return timer; }
    }
}
