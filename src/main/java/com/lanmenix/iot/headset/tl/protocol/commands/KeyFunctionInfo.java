package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * One key binding: the gesture type, its sub type, the key (earbud side) and the function it
 * triggers. On the wire it is four bytes in that order.
 */
public class KeyFunctionInfo {
    private int type;
    private int subType;
    private int keyType;
    private int functionId;

    public KeyFunctionInfo(int type, int subType, int keyType, int functionId) {
        this.type = type;
        this.subType = subType;
        this.keyType = keyType;
        this.functionId = functionId;
    }

    /**
     * Reads the four bytes at startIndex; the caller has checked that they are there.
     */
    public KeyFunctionInfo(int startIndex, byte[] rawData) {
        this(rawData[startIndex] & 0xFF, rawData[startIndex + 1] & 0xFF,
                rawData[startIndex + 2] & 0xFF, rawData[startIndex + 3] & 0xFF);
    }

    /** Writes the four bytes at offset; false when they do not fit. */
    public boolean writeToBytes(byte[] target, int offset) {
        if (target == null || offset < 0 || offset + 4 > target.length) {
            return false;
        }
        target[offset] = (byte) type;
        target[offset + 1] = (byte) subType;
        target[offset + 2] = (byte) keyType;
        target[offset + 3] = (byte) functionId;
        return true;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getFunctionId() {
        return functionId;
    }

    @Override
    public String toString() {
        return "KeyFunctionInfo{type=" + type + ", subType=" + subType + ", keyType=" + keyType
                + ", functionId=" + functionId + "}";
    }
}
