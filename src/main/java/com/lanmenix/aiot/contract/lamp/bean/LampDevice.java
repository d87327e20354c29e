/*
 * Snapshot of one lamp: ids, name, property key-value map, network address, model, firmware
 * version, MAC, and connection state. Connection state is kept twice, as the "online"/"offline"
 * status string and as the online boolean. The two are set separately and never synced.
 */
package com.lanmenix.aiot.contract.lamp.bean;

import java.util.Map;

/**
 *<br> ClassName:   LampDevice
 *<br> Description: 灯具设备POJO
 */
public class LampDevice {
    //设备ID
    private String deviceId;
    //产品类型
    private String productId;
    //设备名称
    private String name;
    //设备DP键值
    private Map<String, Object> properties;
    //设备IP
    private String ip;
    //设备型号
    private String model;
    //设备固件版本
    private String firmware;
    //连接状态，可选值：online或offline
    private String status;
    //是否在线
    private boolean online;
    //MAC地址
    private String mac;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }


    /**
     * deviceId, productId and online have setters only, so nothing in this class reads them back.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show through getProperties.
     */
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Does not update online; a caller that sets one connection field must also set the other to
     * keep them consistent.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
