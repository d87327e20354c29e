package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Data that the device sends: the raw bytes, the command read from them and the device model.
 * Subclasses read their fields in parse, which the constructor calls.
 */
public class ATDeviceData {

    protected int cmd;
    /** The record's time as "yyyy-MM-dd HH:mm:ss", set by the records that carry a UTC time. */
    protected String measureTime;

    protected byte[] srcData;

    protected String deviceModel;

    public ATDeviceData() {
    }

    public ATDeviceData(byte[] srcData) {
        this.srcData = srcData;
        parse(srcData);
    }

    public void parse(byte[] srcData) {
        if (srcData != null && srcData.length > 0) {
            cmd = toUnsignedInt(srcData[0]);
        }
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public byte[] getSrcData() {
        return srcData;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    protected int toUnsignedInt(byte value) {
        return value & 0xFF;
    }

    protected int toUnsignedInt(short value) {
        return value & 0xFFFF;
    }

    /** UTC seconds as local "yyyy-MM-dd HH:mm:ss". */
    protected String formatUtcTime(long utc) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(utc * 1000L));
    }

    /** Two bytes as an unsigned 16-bit value in the given order. */
    protected int byte2Uint16(byte[] value, ByteOrder order) {
        return toUnsignedInt(ByteBuffer.wrap(value, 0, 2).order(order).getShort());
    }
}
