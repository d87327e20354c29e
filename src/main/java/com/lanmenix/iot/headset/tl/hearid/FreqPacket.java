package com.lanmenix.iot.headset.tl.hearid;

import java.util.ArrayList;
import java.util.List;

/**
 * One hearing-frequency packet as HearingFreqDataManager collects it from its parts. Each part
 * carries one ear's values (wear side 1 left, 2 right, as the TL battery and version entries
 * number the buds); the packet is complete once both ears have sent theirs.
 */
public class FreqPacket {
    private String deviceMac;
    private int key;
    private int bitLength;
    private int maxFreq;
    private int minFreq;
    private int packetNumChecked;
    private int enhanceType;
    private int freqType;
    private int totalNum;
    private final ArrayList<Float> leftFreqData = new ArrayList<>();
    private final ArrayList<Float> rightFreqData = new ArrayList<>();

    public static String getUniqueKey(String deviceMac, int key) {
        return deviceMac + "_" + key;
    }

    /**
     * Adds one part. The property byte is the frequency type of the values (2: filter
     * coefficients in groups of six, which the result chart merges). A side other than 1 or 2
     * adds nothing.
     */
    public void addFreqData(String deviceMac, byte freqHexProp, byte wearLR, List<Float> decibels) {
        this.deviceMac = deviceMac;
        freqType = freqHexProp;
        if (wearLR == 1) {
            leftFreqData.addAll(decibels);
        } else if (wearLR == 2) {
            rightFreqData.addAll(decibels);
        } else {
            return;
        }
        totalNum++;
    }

    public boolean isComplete() {
        return !leftFreqData.isEmpty() && !rightFreqData.isEmpty();
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * The int that follows the status byte. The requests that these packets answer (278, 287)
     * end with the record's uid in the same form, and the record reply (32) reads its uid so.
     */
    public int getBitLength() {
        return bitLength;
    }

    public void setBitLength(int bitLength) {
        this.bitLength = bitLength;
    }

    public int getMaxFreq() {
        return maxFreq;
    }

    public void setMaxFreq(int maxFreq) {
        this.maxFreq = maxFreq;
    }

    public int getMinFreq() {
        return minFreq;
    }

    public void setMinFreq(int minFreq) {
        this.minFreq = minFreq;
    }

    public int getPacketNumChecked() {
        return packetNumChecked;
    }

    public void setPacketNumChecked(int packetNumChecked) {
        this.packetNumChecked = packetNumChecked;
    }

    public int getEnhanceType() {
        return enhanceType;
    }

    public void setEnhanceType(int enhanceType) {
        this.enhanceType = enhanceType;
    }

    public int getFreqType() {
        return freqType;
    }

    /**
     * The number of parts added.
     */
    public int getTotalNum() {
        return totalNum;
    }

    public ArrayList<Float> getLeftFreqData() {
        return leftFreqData;
    }

    public ArrayList<Float> getRightFreqData() {
        return rightFreqData;
    }
}
