// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

/** A learned key of a remote. */
public class InfraredLearnedBean {
    private long id;
    private String devId;
    private String gwId;
    private String key;
    private int keyId;
    private String keyName;
    private String compressPulse;
    private int repeat;
    private boolean status;
    private String vender;

    public long getId() {
        return id;
    }

    public String getDevId() {
        return devId;
    }

    public String getGwId() {
        return gwId;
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

    public String getCompressPulse() {
        return compressPulse;
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean getStatus() {
        return status;
    }

    public String getVender() {
        return vender;
    }
}
