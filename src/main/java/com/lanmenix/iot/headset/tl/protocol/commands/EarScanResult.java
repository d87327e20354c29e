/*
 * Holds one parsed ear-scan reply. The constructor fixes the action, length, id and payload, and
 * the getters return them unchanged; resultData comes back as the same array the constructor
 * received. Only the address changes after construction.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * The ear-scan result of a hearing test as the device sends it (CommandUtil.parseEarScanResult).
 */
public class EarScanResult {
    /**
     * Null until setAddress is called. It is the only field the constructor does not set.
     */
    private String address;
    private final int action;
    private final int dataLength;
    private final int uniqueId;
    private final byte[] resultData;

    public EarScanResult(int action, int dataLength, int uniqueId, byte[] resultData) {
        this.action = action;
        this.dataLength = dataLength;
        this.uniqueId = uniqueId;
        this.resultData = resultData;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAction() {
        return action;
    }

    public int getDataLength() {
        return dataLength;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public byte[] getResultData() {
        return resultData;
    }
}
