/*
 * Decodes an exercise heart-rate record into fields inherited from ATHeartRateData, tagging it
 * with type 1 in the constructor. Parsing reads the srcData field, not the argument. It takes a
 * command byte, plus category and mode bytes only when the command is 229. Next come a four-byte
 * UTC time, also formatted into measureTime, an offset byte and two unsigned 16-bit counts.
 * Finally it reads dataSize one-byte heart rates from the bytes that remain.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class ATExerciseHeartRate extends ATHeartRateData {
    private ATExerciseType category;
    private int mode;

    public ATExerciseHeartRate(byte[] srcData) {
        super(srcData);
        // Assigned after super returns, so this replaces any type value set during parent
        // construction.
        this.type = 1;
    }

    public ATExerciseType getCategory() {
        return category;
    }

    public void setCategory(ATExerciseType category) {
        this.category = category;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "ATExerciseHeartRate{" +
                ", category=" + category +
                ", mode=" + mode +
                ", type=" + type +
                ", utc=" + utc +
                ", offset=" + offset +
                ", remainCount=" + remainCount +
                ", dataSize=" + dataSize +
                ", heartRates=" + intArrayToString(heartRates) +
                ", cmd=" + cmd +
                ", measureTime=" + measureTime +
                '}';
    }

    @Override
    public void parse(byte[] srcData) {
        if (this.srcData == null || this.srcData.length <= 0) return;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(this.srcData).order(ByteOrder.BIG_ENDIAN);
            //1.cmd
            cmd = toUnsignedInt(buffer.get());

            // this command carries the exercise type and mode; others default to running
            if (cmd == 229) {
                // For command 229, byte 1 holds the exercise type code and byte 2 the mode, which
                // moves the UTC field from bytes 1-4 to bytes 3-6.
                int itemValue = toUnsignedInt(buffer.get());
                category = ATExerciseType.getDataType(itemValue);
                mode = toUnsignedInt(buffer.get());
            } else {
                // Mode is left untouched here, 0 unless set earlier.
                category = ATExerciseType.Running;
            }

            //2.utc
            utc = buffer.getInt();
            // getInt is signed, so a UTC value above 0x7FFFFFFF is stored as negative before
            // formatting.
            measureTime = formatUtcTime(utc);

            //3.offset
            offset = toUnsignedInt(buffer.get()) * 5;

            //4.remain_count
            remainCount = toUnsignedInt(buffer.getShort());

            //5.data_size
            dataSize = toUnsignedInt(buffer.getShort());

            //6.heart rates
            int position = buffer.position();
            // Copies everything after the fixed header, which is 12 bytes for command 229 and 10
            // otherwise (1+4+1+2+2, plus 2). The stored offset is the raw byte times 5, so a byte
            // of 3 becomes 15.
            byte[] exerciseHeartBytes = new byte[this.srcData.length - position];
            System.arraycopy(this.srcData, position, exerciseHeartBytes, 0, exerciseHeartBytes.length);
            heartRates = new ArrayList<>();
            // dataSize, not the copied length, bounds the loop. If it exceeds the bytes left,
            // indexing throws, the catch prints it, and heartRates keeps the values already added.
            for (int i = 0; i < dataSize; i++) {
                int value = toUnsignedInt(exerciseHeartBytes[i]);
                heartRates.add(i, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
