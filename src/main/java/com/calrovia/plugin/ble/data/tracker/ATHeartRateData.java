package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A heart-rate record: UTC start, seconds between readings, records still to come, and one rate a
 * byte. Type 0 here; workout heart rates (ATExerciseHeartRate) are type 1. The layout is the one
 * ATExerciseHeartRate reads for records without its workout bytes: cmd, utc (4), offset in
 * 5-second units (1), remaining count (2), data size (2), rates, big-endian.
 */
public class ATHeartRateData extends ATDeviceData {

    protected int type;
    protected long utc;
    protected int offset;
    protected int remainCount;
    protected int dataSize;
    protected List<Integer> heartRates;

    public ATHeartRateData(byte[] srcData) {
        super(srcData);
    }

    public int getType() {
        return type;
    }

    public long getUtc() {
        return utc;
    }

    public int getOffset() {
        return offset;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getDataSize() {
        return dataSize;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    @Override
    public void parse(byte[] srcData) {
        if (this.srcData == null || this.srcData.length <= 0) {
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(this.srcData).order(ByteOrder.BIG_ENDIAN);
            cmd = toUnsignedInt(buffer.get());
            utc = buffer.getInt();
            measureTime = formatUtcTime(utc);
            offset = toUnsignedInt(buffer.get()) * 5;
            remainCount = toUnsignedInt(buffer.getShort());
            dataSize = toUnsignedInt(buffer.getShort());
            heartRates = new ArrayList<>();
            for (int i = 0; i < dataSize && buffer.hasRemaining(); i++) {
                heartRates.add(toUnsignedInt(buffer.get()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The rates as "[a, b, ...]", or "null". */
    protected String intArrayToString(List<Integer> values) {
        return String.valueOf(values);
    }

    @Override
    public String toString() {
        return "ATHeartRateData{type=" + type + ", utc=" + utc + ", offset=" + offset
                + ", remainCount=" + remainCount + ", dataSize=" + dataSize
                + ", heartRates=" + intArrayToString(heartRates) + ", cmd=" + cmd
                + ", measureTime=" + measureTime + '}';
    }
}
