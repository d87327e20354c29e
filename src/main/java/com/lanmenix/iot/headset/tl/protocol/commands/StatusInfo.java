/*
 * Decodes one earbud status entry from two bytes at startIndex: a device type byte, then a flag
 * byte read bit by bit.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * 描述一个设备的状态信息.
 */
public class StatusInfo {
    private int deviceType;

    private boolean inCase;

    private boolean isInEar; // true 耳机在耳朵中

    private boolean inBox;

    /**
     * @param startIndex  将要解析的数据的起始位置
     * @param rawData     设备发送的数据
     */
    public StatusInfo(int startIndex, byte[] rawData) {
        // rawData must hold at least startIndex + 2 bytes.
        int index = startIndex;
        deviceType = rawData[index++];

        // Bit 0 clear means in box, bit 1 set means in ear, and bit 2 clear means in case. For
        // example, flags 0x02 make all three true, and 0x05 makes all three false.
        inBox = ((rawData[index] & 0x01) == 0x00);
        isInEar = ((rawData[index] & 0x02) != 0x00);
        inCase = ((rawData[index] & 0x04) == 0x00);
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 当前耳机是否在充电盒内
     *
     * @return 如果在充电盒，返回 true, 反之返回 false.
     */
    public boolean isInBox() {
        return inBox;
    }

    public boolean isInEar() {
        return isInEar;
    }

    public boolean isInCase() {
        return inCase;
    }

    @Override
    public String toString() {
        return "Device type = " + deviceType + ", in box = " + inBox + ", in ear = " + isInEar;
    }
}
