/*
 * Describes one lamp in a selectable list: its display name, device id, icon URL and a checked
 * flag, with a toString for logging.
 */
package com.lanmenix.iot.lamp.bean;

public class LampGroupEntity {
    private String lampNameStr;
    private String productIdStr;
    private String deviceIdStr;
    /**
     * Selection state. It is false after construction until setChecked is called.
     */
    private boolean isChecked;
    private String iconUrl;

    /**
     * Only the name and the device id are set here, so iconUrl and productIdStr start as null.
     */
    public LampGroupEntity(String lampNameStr, String deviceIdStr) {
        this.lampNameStr = lampNameStr;
        this.deviceIdStr = deviceIdStr;
    }

    public String getDeviceIdStr() {
        return deviceIdStr;
    }

    public void setDeviceIdStr(String deviceIdStr) {
        this.deviceIdStr = deviceIdStr;
    }

    public String getLampNameStr() {
        return lampNameStr;
    }

    public void setLampNameStr(String lampNameStr) {
        this.lampNameStr = lampNameStr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Fields are joined in declaration order, so any null field prints as "null".
     */
    @Override
    public String toString() {
        return "LampGroupEntity : " +
                        "lampNameStr='" + lampNameStr + '\'' +
                        ", productIdStr='" + productIdStr + '\'' +
                        ", deviceIdStr='" + deviceIdStr + '\'' +
                        ", isChecked=" + isChecked +
                        ", iconUrl='" + iconUrl;
    }
}
