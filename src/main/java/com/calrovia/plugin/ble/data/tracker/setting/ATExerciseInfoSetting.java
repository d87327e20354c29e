/*
 * Builds the packet that sends a speed and a distance to a tracker. encodeCmdBytes writes the
 * command byte from getCmd and two zero reserved bytes. It then writes the speed bytes from
 * ByteUtils.to4Bytes at offset 3, with the distance bytes right after them.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.utils.ByteUtils;

/**
 * 运动信息配置
 * 
 *
 */
public class ATExerciseInfoSetting extends LSDeviceSyncSetting {

    /**
     * 运动速度，单位：米/小时，编码为 4 个字节
     */
    private short speed;
    /**
     * 运动距离（精度 0.1m），编码为 4 个字节
     */
    private int distance;

    public short getSpeed() {
        return speed;
    }

    public void setSpeed(short speed) {
        this.speed = speed;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "ATExerciseInfoSetting{" +
                "speed=" + speed +
                ", distance=" + distance +
                '}';
    }

    /**
     * Private, so callers must supply both speed and distance through the public constructor.
     */
    private ATExerciseInfoSetting() {
    }

    public ATExerciseInfoSetting(short speed, int distance) {
        this.speed = speed;
        this.distance = distance;
    }


    @Override
    public byte[] encodeCmdBytes() {
        int cmd = getCmd();
        byte[] data = new byte[9];
        data[0] = (byte) cmd;
        // A new byte array is all zeros, so this copy keeps offsets 1 and 2 at zero.
        byte[] reserved = new byte[2];//preserved
        System.arraycopy(reserved, 0, data, 1, reserved.length);

        int pos = 3;
        byte[] speedBytes = ByteUtils.to4Bytes(getSpeed());
        System.arraycopy(speedBytes, 0, data, pos, speedBytes.length);

        byte[] distBytes = ByteUtils.to4Bytes(getDistance());
        System.arraycopy(distBytes, 0, data, pos + speedBytes.length, distBytes.length);

        return data;
    }

    @Override
    public int getCmd() {
        // Stores 0xab in the inherited cmd field as well as returning it, so encodeCmdBytes also
        // leaves cmd set.
        cmd = 0xab;
        return cmd;
    }
}
