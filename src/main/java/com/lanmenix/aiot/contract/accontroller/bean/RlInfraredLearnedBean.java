/*
 * Serializable record of one learned infrared key: ids, key name, timestamps, compressed pulse,
 * gateway id and status. Equality and hashing rest only on the key string, compared without regard
 * to case. So records with different ids but keys "ab" and "AB" count as one entry in a HashSet or
 * as one HashMap key.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class RlInfraredLearnedBean implements Serializable {

    private String devId;
    private long gmtModified;
    private String keyName;
    private int keyId;
    private long gmtCreate;
    private String vender;
    private int repeat;
    private long id;
    private String compressPulse;
    private String gwId;
    private String key;
    private boolean status;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public long getGmtModified() {
        return gmtModified;
    }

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

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public String getVender() {
        return vender;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setCompressPulse(String compressPulse) {
        this.compressPulse = compressPulse;
    }

    public String getCompressPulse() {
        return compressPulse;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RlInfraredLearnedBean) {
            // A bean whose own key is null or empty equals only itself, which the identity check
            // above already caught, even when the other bean's key is also empty.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // If the other bean's key is null, equalsIgnoreCase returns false.
            return key.equalsIgnoreCase(((RlInfraredLearnedBean) o).getKey());
        }
        // Reached only for objects of another type, and since identity was checked first, this is
        // false.
        return o == this;
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0. An empty key also gives 0 because the loop body never runs.
        if (key == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < key.length(); i++) {
            // Passing each char through upper then lower case makes case variants hash alike,
            // matching equalsIgnoreCase. For "Ab" or "aB", h becomes 97, then 97*31 + 98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
        }
        return h;
    }
}
