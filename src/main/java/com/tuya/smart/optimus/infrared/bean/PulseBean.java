/*
 * Pairs one remote key with its pulse data in both compressed and original form, held as public
 * fields with plain getters and setters. RemoteKeyDataBean holds a list of these.
 */
package com.tuya.smart.optimus.infrared.bean;

/**
 * 用于保存key以及对应的脉冲数据
 */
public class PulseBean {

    /** key */
    public String key;
    /** 压缩脉冲 */
    public String compressPulse;
    /** 原始脉冲 */
    public String oriPulse;
    /** keyID */
    public int keyId;
    /** keyName */
    public String keyName;

    public String getCompressPulse() {
        return compressPulse;
    }

    public String getKey() {
        return key;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    /**
     * The original and compressed pulses are stored independently; nothing here derives one from
     * the other or checks that they match.
     */
    public String getOriPulse() {
        return oriPulse;
    }

    public void setCompressPulse(String compressPulse) {
        this.compressPulse = compressPulse;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setOriPulse(String oriPulse) {
        this.oriPulse = oriPulse;
    }
}
