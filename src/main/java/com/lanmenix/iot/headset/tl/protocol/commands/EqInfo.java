package com.lanmenix.iot.headset.tl.protocol.commands;

import java.nio.charset.StandardCharsets;

/**
 * One custom EQ as the device holds it: id, name, dB range and a dB value per frequency band.
 */
public class EqInfo {
    private int isSelected;
    private int eqId;
    private String name;
    private int nameLength;
    private int minValue;
    private int maxValue;
    private int[] frequency;
    private int[] dbValue;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getEqId() {
        return eqId;
    }

    public void setEqId(int eqId) {
        this.eqId = eqId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameLength() {
        return nameLength;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int[] getFrequency() {
        return frequency;
    }

    public void setFrequency(int[] frequency) {
        this.frequency = frequency;
    }

    public int[] getDbValue() {
        return dbValue;
    }

    public void setDbValue(int[] dbValue) {
        this.dbValue = dbValue;
    }

    /**
     * Bytes of the set-EQ payload after the type byte: min, max, id, name length, the UTF-8 name,
     * the band count, then 2 bytes of frequency and 1 of dB for each band.
     */
    public int getSetCommandByteLength() {
        int nameBytes = name == null ? 0 : name.getBytes(StandardCharsets.UTF_8).length;
        int bands = frequency == null ? 0 : frequency.length;
        return 3 + 1 + nameBytes + 1 + 3 * bands;
    }
}
