// Stand-in for the Tuya device SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** A device as the cloud knows it, with its data points (dp id to value). */
public class DeviceBean {
    public String devId;
    private String name;
    private String mac;
    private String uuid;
    private String productId;
    private String localKey;
    private String ip;
    private String timezoneId;
    private String iconUrl;
    private String parentDevId;
    private String categoryCode;
    private String meshId;
    private Boolean isOnline = Boolean.TRUE;
    private Boolean isLocalOnline = Boolean.FALSE;
    private boolean bluetooth;
    private boolean infraredSubDev;
    private long homeId;
    public Boolean isShare = Boolean.FALSE;
    public Map<String, Object> dps = new HashMap<>();
    private Map<String, Object> skills = new HashMap<>();
    private Map<String, Object> dpCodes = new HashMap<>();
    private Map<String, Object> dpsTime = new HashMap<>();
    private ProductBean productBean = new ProductBean();

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getLocalKey() { return localKey; }
    public void setLocalKey(String localKey) { this.localKey = localKey; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public Boolean getIsOnline() { return isOnline; }
    public void setIsOnline(Boolean isOnline) { this.isOnline = isOnline; }
    public Boolean getIsLocalOnline() { return isLocalOnline; }
    public void setIsLocalOnline(Boolean isLocalOnline) { this.isLocalOnline = isLocalOnline; }
    public boolean isCloudOnline() { return Boolean.TRUE.equals(isOnline); }
    public boolean isBluetooth() { return bluetooth; }
    public void setBluetooth(boolean bluetooth) { this.bluetooth = bluetooth; }
    public boolean isInfraredSubDev() { return infraredSubDev; }
    public void setInfraredSubDev(boolean infraredSubDev) { this.infraredSubDev = infraredSubDev; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public Map<String, Object> getDps() { return dps; }
    /** When each data point was last reported, in ms since the epoch. */
    public Map<String, Object> getDpsTime() { return dpsTime; }
    /** Stores reported data points and their report time. */
    public void putDps(Map<String, Object> values) {
        dps.putAll(values);
        Long now = System.currentTimeMillis();
        for (String key : values.keySet()) {
            dpsTime.put(key, now);
        }
    }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    /** Data points by their code name (e.g. "basic_shimmer"), as the product declares them. */
    public Map<String, Object> getDpCodes() { return dpCodes; }
    public void setDpCodes(Map<String, Object> dpCodes) { this.dpCodes = dpCodes; }
    public Map<String, Object> getSkills() { return skills; }
    public void setSkills(Map<String, Object> skills) { this.skills = skills; }
    public ProductBean getProductBean() { return productBean; }
    public void setProductBean(ProductBean productBean) { this.productBean = productBean; }
    /** The gateway of a sub-device (e.g. the IR blaster of a remote). */
    /** The product category, e.g. "wf_sd" for a robot vacuum. */
    public String getCategoryCode() { return categoryCode; }
    public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
    /** Id of the mesh the device is in; null for a Wi-Fi device. */
    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public String getParentDevId() { return parentDevId; }
    public void setParentDevId(String parentDevId) { this.parentDevId = parentDevId; }
}
