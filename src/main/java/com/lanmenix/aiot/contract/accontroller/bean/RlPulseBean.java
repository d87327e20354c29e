/*
 * Serializable entry for one remote key: key id and name, a key string and two pulse strings,
 * compressed and original. All fields are plain get/set pairs with no checks.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

import java.io.Serializable;

public class RlPulseBean implements Serializable{

    private String keyName;
    private int keyId;
    private String compressPulse;
    /**
     * RlRemoteKeyBean calls equals on this value when it looks up keys, so it must be non-null in
     * any list scanned there.
     */
    private String key;

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setCompressPulse(String compressPulse) {
        this.compressPulse = compressPulse;
    }

    public String getCompressPulse() {
        return compressPulse;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    private String oriPulse;

    public String getOriPulse() {
        return oriPulse;
    }

    public void setOriPulse(String oriPulse) {
        this.oriPulse = oriPulse;
    }

}
