/*
 * Plain holder of ten public int fields describing the band. It is not Serializable, and toString
 * prints every field in declaration order for logging.
 */
package com.cylalia.ble.protocol.model;

/**
 * 设备基本信息：设备 id、固件版本、电量与充电状态、配对与绑定状态
 */
public class BasicInfo {

    /**
     * Names such as deivceId and energe are spelt as shown, and toString prints them with the same
     * spelling.
     */
    public int deivceId;
    public int firmwareVersion;
    public int mode;
    public int battStatus;
    public int energe;
    public int pairFlag;
    public int reboot;
    public int platform;
    /**
     * The binding confirmation method and its timeout are plain ints; this class defines neither
     * their codes nor the time unit.
     */
    public int bind_confirm_method;
    public int bind_confirm_timeout;

    @Override
    public String toString() {
        return "BasicInfo{" +
                "deivceId=" + deivceId +
                ", firmwareVersion=" + firmwareVersion +
                ", mode=" + mode +
                ", battStatus=" + battStatus +
                ", energe=" + energe +
                ", pairFlag=" + pairFlag +
                ", reboot=" + reboot +
                ", platform=" + platform +
                ", bind_confirm_method=" + bind_confirm_method +
                ", bind_confirm_timeout=" + bind_confirm_timeout +
                '}';
    }
}
