/*
 * Mutable snapshot of a pair of earbuds and their case: per-ear SW strings, battery levels,
 * charging, wearing and lid flags, vid and pid, and noise-control and sound state. It also holds a
 * map from setting key to assigned function. Callers fill it through setters and read it through
 * getters. Battery getters round the stored level up to a multiple of ten, while toString shows
 * the raw values.
 */
package com.lanmenix.iot.headset.wm.spplibrary.bean;

import com.lanmenix.iot.headset.wm.spplibrary.config.BTDeviceType;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsKey;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsValue;
import com.lanmenix.iot.headset.wm.spplibrary.config.VoiceReductionType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo {
    private String leftEarSw;
    private String rightEarSw;
    private String deviceId;
    /**
     * Raw levels as set, which toString prints unchanged and which getLeftBattery and
     * getRightBattery round up.
     */
    private byte leftBattery;
    private byte rightBattery;
    private byte boxBattery;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean boxCharging;
    private boolean leftWearing;
    private boolean rightWearing;
    private boolean boxOpened;
    /**
     * vid and pid are read only by toString, which prints them in hex.
     */
    private int vid;
    private int pid;
    private BTDeviceType deviceType;

    private VoiceReductionType voiceReductionType; //降噪类型
    private byte noiseMode; //降噪模式
    private boolean inEarDetection; //入耳检测
    private boolean soundEnhance; //音效
    private boolean lowPowerMode;
    private int ancCycleMode;

    private boolean sppConnected;

    /**
     * The concurrent map lets settings be put while other threads read. putSetting keeps null keys
     * and values out, because ConcurrentHashMap rejects them with a NullPointerException.
     */
    private Map<DeviceSettingsKey, DeviceSettingsValue> settings = new ConcurrentHashMap<>();

    public String getLeftEarSw() {
        return leftEarSw;
    }

    public void setLeftEarSw(String leftEarSw) {
        this.leftEarSw = leftEarSw;
    }

    public void setRightEarSw(String rightEarSw) {
        this.rightEarSw = rightEarSw;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Rounds up to the next multiple of ten, so 43 gives 50 and 40 stays 40. A negative byte has a
     * non-positive remainder and is returned unchanged. For 121 to 127 the sum passes the byte
     * range and wraps, so 121 gives 130, which casts to -126.
     */
    public byte getLeftBattery() {
        if (leftBattery % 10> 0) {
            return (byte) (leftBattery - leftBattery%10 + 10);
        }
        return leftBattery;
    }

    public void setLeftBattery(byte leftBattery) {
        this.leftBattery = leftBattery;
    }

    /**
     * Same rounding as getLeftBattery, so 87 reads as 90 and 0 stays 0.
     */
    public byte getRightBattery() {
        if (rightBattery % 10> 0) {
            return (byte) (rightBattery - rightBattery%10 + 10);
        }
        return rightBattery;
    }

    public void setRightBattery(byte rightBattery) {
        this.rightBattery = rightBattery;
    }

    public void setBoxBattery(byte boxBattery) {
        this.boxBattery = boxBattery;
    }

    public void setLeftCharging(boolean leftCharging) {
        this.leftCharging = leftCharging;
    }

    public void setRightCharging(boolean rightCharging) {
        this.rightCharging = rightCharging;
    }

    public void setBoxCharging(boolean boxCharging) {
        this.boxCharging = boxCharging;
    }

    public void setLeftWearing(boolean leftWearing) {
        this.leftWearing = leftWearing;
    }

    public void setRightWearing(boolean rightWearing) {
        this.rightWearing = rightWearing;
    }

    public void setBoxOpened(boolean boxOpened) {
        this.boxOpened = boxOpened;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setDeviceType(BTDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Ignores a null key or value, which the backing ConcurrentHashMap would throw on. A repeated
     * key replaces the earlier value.
     */
    public void putSetting(DeviceSettingsKey key,DeviceSettingsValue value) {
        if ((null == key) || null == value) {
            return;
        }
        settings.put(key,value);
    }

    public VoiceReductionType getVoiceReductionType() {
        return voiceReductionType;
    }

    public void setVoiceReductionType(VoiceReductionType voiceReductionType) {
        this.voiceReductionType = voiceReductionType;
    }

    public byte getNoiseMode() {
        return noiseMode;
    }

    public void setNoiseMode(byte noiseMode) {
        this.noiseMode = noiseMode;
    }

    public boolean isInEarDetection() {
        return inEarDetection;
    }

    public void setInEarDetection(boolean inEarDetection) {
        this.inEarDetection = inEarDetection;
    }

    public boolean isSppConnected() {
        return sppConnected;
    }

    public void setSppConnected(boolean sppConnected) {
        this.sppConnected = sppConnected;
    }

    /**
     * Returns the live map, not a copy, so callers see later putSetting calls and any change they
     * make reaches this object.
     */
    public Map<DeviceSettingsKey, DeviceSettingsValue> getSettings() {
        return settings;
    }

    /**
     * Multi-line debug dump. Batteries are the raw stored bytes, not the rounded getter results,
     * and vid and pid print in hex without a prefix, so a vid of 0x1001 shows as 1001.
     */
    @Override
    public String toString() {
        return "左耳SW:" + leftEarSw + "\n" +
                "右耳SW:" +  rightEarSw + "\n" +
                "左耳充电状态:" + leftCharging + "\n" +
                "右耳充电状态:" + rightCharging + "\n" +
                "盒子充电状态:" + boxCharging + "\n" +
                "左耳电量:" + leftBattery + "\n" +
                "右耳电量:" + rightBattery + "\n" +
                "盒子电量:" + boxBattery + "\n" +
                "vid:" + Integer.toHexString(vid) + "\n" +
                "pid:" + Integer.toHexString(pid);
    }

    public boolean isSoundEnhance() {
        return soundEnhance;
    }

    public void setSoundEnhance(boolean soundEnhance) {
        this.soundEnhance = soundEnhance;
    }

    public boolean isLowPowerMode() {
        return lowPowerMode;
    }

    public void setLowPowerMode(boolean lowPowerMode) {
        this.lowPowerMode = lowPowerMode;
    }

    public int getAncCycleMode() {
        return ancCycleMode;
    }

    public void setAncCycleMode(int ancCycleMode) {
        this.ancCycleMode = ancCycleMode;
    }
}
