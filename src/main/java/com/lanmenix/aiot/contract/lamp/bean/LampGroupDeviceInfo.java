/*
 * Row for one lamp inside a group: its name, product id, device id, icon URL, and a checked flag.
 * The checked flag and the product id have no getters, so they show up only in toString.
 */
package com.lanmenix.aiot.contract.lamp.bean;

/**
 *<br> ClassName:   LampGroupDeviceInfo
 *<br> Description: 灯具组包含的灯具信息POJO
 */
public class LampGroupDeviceInfo {
    //灯具名称
    private String lampName;
    //灯具型号ID
    private String productId;
    //设备ID
    private String deviceId;
    //是否选中
    private boolean checked;
    //图标
    private String iconUrl;

    public String getLampName() {
        return lampName;
    }

    public void setLampName(String lampName) {
        this.lampName = lampName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // checked is never assigned in this class, so it prints as its default false.
        return "LampGroupDeviceInfo :" +
                " lampNameStr='" + lampName + '\'' +
                ", productIdStr='" + productId + '\'' +
                ", deviceIdStr='" + deviceId + '\'' +
                ", isChecked=" + checked +
                ", iconUrl='" + iconUrl;
    }
}
