/*
 * Holds one learned infrared key as a plain mutable record: its key, key id, key name, compressed
 * pulse, pulse id and voice flag. Each value is a public field with a getter and setter that read
 * or write that field directly.
 */
package com.tuya.smart.optimus.infrared.bean;

/**
 * 芯片返回脉冲信息
 */
public class InfraredStudyCodeBean {
    /** key */
    public String key;
    /** 压缩脉冲 */
    public String compressPulse;
    /** keyID */
    public int keyId;
    /** keyName */
    public String keyName;
    /** pulseId */
    public int pulseId;
    /** 是否支持语音识别 */
    public int voiceSupport;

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

    public int getPulseId() {
        return pulseId;
    }

    /**
     * Returned as an int rather than a boolean, passing through whatever value was stored, or 0
     * when never set.
     */
    public int getVoiceSupport() {
        return voiceSupport;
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

    public void setPulseId(int pulseId) {
        this.pulseId = pulseId;
    }

    public void setVoiceSupport(int voiceSupport) {
        this.voiceSupport = voiceSupport;
    }
}
