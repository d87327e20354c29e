/*
 * Describes a lamp group: numeric group id, name, property map, description, and the ids of its
 * member devices.
 */
package com.lanmenix.aiot.contract.lamp.bean;

import java.util.List;
import java.util.Map;

/**
 *<br> ClassName:   LampGroupDevice
 *<br> Description: 灯具组设备POJO
 */
public class LampGroupDevice {
    //灯具组id
    private long groupId;
    //设备名称
    private String groupName;
    //设备DP键值
    private Map<String, Object> properties;
    //设备描述
    private String description;
    //设备ids
    private List<String> deviceIds;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * The group name has no getter, so it is write-only within this class.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    /**
     * Stores the caller's list reference as given, so changes to the list after this call are
     * visible through getDeviceIds.
     */
    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

}
