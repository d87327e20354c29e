/*
 * Bundles the parameters of a quick-study request: device, key, study code, matched remote ids,
 * region, country and device type. Every field is a String, including the numeric-looking ids.
 * Values taken from int-typed beans such as InfraredSubDevBean must be converted before being set.
 */
package com.tuya.smart.optimus.infrared.bean;

/**
 * api quick study bean
 */
public class QuickStudyBean {
    /**
     * 设备id
     */
    public String devId;
    /**
     * key id
     */
    public String keyId;
    /**
     * 学习码
     */
    public String studyCode;
    /**
     * 匹配的红外码id
     */
    public String remoteIds;
    /**
     * 品牌id
     */
    public String spId;
    /**
     * 区域id
     */
    public String areaId;
    /**
     * 国家码
     */
    public String countryCode;
    /**
     * 设备类型
     */
    public String devTypeId;

    public String getAreaId() {
        return areaId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevTypeId() {
        return devTypeId;
    }

    public String getKeyId() {
        return keyId;
    }

    /**
     * Returns remoteIds as a single string; the bean neither splits nor parses it, so any list
     * format is left to the caller.
     */
    public String getRemoteIds() {
        return remoteIds;
    }

    public String getSpId() {
        return spId;
    }

    /**
     * The study code is carried as an opaque string and never checked or decoded here.
     */
    public String getStudyCode() {
        return studyCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setRemoteIds(String remoteIds) {
        this.remoteIds = remoteIds;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStudyCode(String studyCode) {
        this.studyCode = studyCode;
    }
}
