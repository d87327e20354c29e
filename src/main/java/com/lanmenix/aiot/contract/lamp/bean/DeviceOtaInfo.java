/*
 * Plain holder for a device's OTA status: a numeric status code, the target and current version, a
 * timeout, and description texts. Every field has a matching getter and setter.
 */
package com.lanmenix.aiot.contract.lamp.bean;

/**
 *<br> ClassName:   DeviceOtaInfo
 *<br> Description: 设备ota信息POJO
 */
public class DeviceOtaInfo {
    /**
     * 升级状态
     */
    private int code;

    /**
     * 升级版本号
     */
    private String version;

    /**
     * 当前版本号
     */
    private String currentVersion;

    /**
     * 超时时间
     */
    private int timeout;

    /**
     * ota升级描述信息
     */
    private String desc;

    /**
     * 升级类型描述
     */
    private String typeDesc;

    public int getCode() {
        return code;
    }

    /**
     * Stores the status code without checking it against any known set of values.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
}
