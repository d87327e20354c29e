/*
 * Holds one unit of settings collection work: a type code chosen by the task manager, a queue
 * priority and an optional device capability for the work that needs it.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import com.lanmenix.iot.common.devices.DeviceCapability;

/**
 * 收集设置项任务
 */
public class CollectSettingTask {
    /**
     * 任务类型
     */
    private int type;
    /**
     * 任务优先级
     */
    private int priority = 100;
    /**
     * 设备特征
     */
    private DeviceCapability capability;


    CollectSettingTask(int type) {
        this.type = type;
    }

    public DeviceCapability getCapability() {
        return capability;
    }

    public void setCapability(DeviceCapability capability) {
        this.capability = capability;
    }

    /**
     * Lower values leave the manager's queue first; createTask always replaces the default of 100.
     */
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }
}
