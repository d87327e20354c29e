/*
 * Holds one device card that the SDK stores as JSON and the panel reads. Builder fills a single
 * instance and hands out that same instance. Setters can later change the name, shortcuts,
 * connection and batteries in place. The builder turns a null icon URL into an empty one, and a
 * null battery list becomes an empty list, so those two reach readers as empty values. equals
 * compares every field, and lists match element by element.
 */
package com.oplus.mydevices.sdk.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A device card of the OS "My Devices" panel: ids, name, picture, link state, batteries and
 * shortcut items. Built with {@link Builder}; stored by the SDK as JSON.
 */
public class DeviceInfo {
    private String deviceId;
    private String modelId;
    private String iconUrl = "";
    private String macAddress;
    private String name;
    /**
     * No default, so this stays null until it is set, unlike the battery list.
     */
    private List<ShortcutMenu> shortcuts;
    private Connection connection;
    private DeviceType deviceType;
    private int productType;
    /**
     * Starts as an empty list, and setBatteryInfoList keeps it non-null by swapping null for a new
     * empty list.
     */
    private List<BatteryInfo> batteryInfoList = new ArrayList<>();

    public String getDeviceId() {
        return deviceId;
    }

    public String getModelId() {
        return modelId;
    }

    /** Never null: empty when the card has no picture. */
    public String getIconUrl() {
        return iconUrl;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ShortcutMenu> getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(List<ShortcutMenu> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    /** The maker's product type code (for earbuds: 1000 plain, 1001 neckband, 1003 true wireless). */
    public int getProductType() {
        return productType;
    }

    public List<BatteryInfo> getBatteryInfoList() {
        return batteryInfoList;
    }

    public void setBatteryInfoList(List<BatteryInfo> batteryInfoList) {
        // The list passed in is kept, not copied, so later changes to it show in the card.
        this.batteryInfoList = batteryInfoList == null ? new ArrayList<>() : batteryInfoList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) o;
        // Primitives and enums compare directly, and the rest use Objects.equals, so a null field
        // matches a null field; lists are equal when they hold equal elements in the same order.
        return productType == that.productType && Objects.equals(deviceId, that.deviceId)
                && Objects.equals(modelId, that.modelId) && Objects.equals(iconUrl, that.iconUrl)
                && Objects.equals(macAddress, that.macAddress) && Objects.equals(name, that.name)
                && Objects.equals(shortcuts, that.shortcuts) && Objects.equals(connection, that.connection)
                && deviceType == that.deviceType && Objects.equals(batteryInfoList, that.batteryInfoList);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal cards hash alike.
        return Objects.hash(deviceId, modelId, iconUrl, macAddress, name, shortcuts, connection, deviceType, productType,
                batteryInfoList);
    }

    @Override
    public String toString() {
        // Leaves out the icon, MAC, device type and product type.
        return "DeviceInfo{id=" + deviceId + ", model=" + modelId + ", name=" + name + ", " + connection
                + ", batteries=" + batteryInfoList + ", shortcuts=" + shortcuts + "}";
    }

    public static class Builder {
        /**
         * One instance per builder: build returns it without copying, so setting values on the
         * builder after build changes the card already handed out.
         */
        private final DeviceInfo info = new DeviceInfo();

        public Builder setDeviceId(String deviceId) {
            info.deviceId = deviceId;
            return this;
        }

        public Builder setModelId(String modelId) {
            info.modelId = modelId;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            // Maps null to "" here; the field initialiser covers cards built without this call.
            info.iconUrl = iconUrl == null ? "" : iconUrl;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            info.macAddress = macAddress;
            return this;
        }

        public Builder setShortcuts(List<ShortcutMenu> shortcuts) {
            info.shortcuts = shortcuts;
            return this;
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setConnection(Connection connection) {
            info.connection = connection;
            return this;
        }

        public Builder setDeviceType(DeviceType deviceType) {
            info.deviceType = deviceType;
            return this;
        }

        public Builder setProductType(int productType) {
            info.productType = productType;
            return this;
        }

        public Builder setBatteryInfoList(List<BatteryInfo> batteryInfoList) {
            // Goes through the card's setter so the null-to-empty rule lives in one place.
            info.setBatteryInfoList(batteryInfoList);
            return this;
        }

        public DeviceInfo build() {
            return info;
        }
    }
}
