/*
 * Mutable request body that is filled through setters before the firmware check is sent. The
 * fields are public, so callers can also set or read them directly, and only some of them have
 * getters. No value is validated: unset strings stay null, age and sex default to 0, and
 * supportSplitRule defaults to false.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** Body of the firmware update check: phone, app, device and user facts the server picks a firmware by. */
public class DfuFirmwareBeanReq implements Serializable {
    public String appVersion;
    public String osVersion;
    public String phoneModel;
    public String mac;
    public String deviceSID;
    public String name;
    public String otaVersion;
    /**
     * supportSplitRule defaults to false, so the request reports no support for it unless
     * setSupportSplitRule(true) is called.
     */
    public boolean supportSplitRule;
    /**
     * age and sex are plain ints that are stored as given, with no range check. The sex code is
     * whatever number the caller passes in.
     */
    public int age;
    public int sex;
    public String language;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceSID() {
        return deviceSID;
    }

    public void setDeviceSID(String deviceSID) {
        this.deviceSID = deviceSID;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtaVersion(String otaVersion) {
        this.otaVersion = otaVersion;
    }

    public void setSupportSplitRule(boolean supportSplitRule) {
        this.supportSplitRule = supportSplitRule;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOtaVersion() {
        return otaVersion;
    }
}
