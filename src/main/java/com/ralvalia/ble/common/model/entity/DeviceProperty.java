/*
 * Plain holder for an int power reading and a long lastTime value, both 0 until set and both
 * printed by toString.
 */
package com.ralvalia.ble.common.model.entity;

public class DeviceProperty {


    private long lastTime;
    private int power;

    public long getLastTime() {
        return lastTime;
    }

    public int getPower() {
        return power;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "DeviceProperty{" +
                "power=" + power +
                ", lastTime=" + lastTime +
                '}';
    }
}
