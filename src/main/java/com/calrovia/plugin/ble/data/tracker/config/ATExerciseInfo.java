/*
 * Decodes a byte payload that lists exercise types: the first byte is a count and each following
 * byte is an exercise type code resolved through ATExerciseType.getDataType. Only decoding is
 * implemented here; the encode, count and command overrides return null or 0.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.data.tracker.ATExerciseType;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATExerciseInfo extends ATConfigItem {

    private int count;
    private List<ATExerciseType> exerciseItems;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ATExerciseType> getExerciseItems() {
        return exerciseItems;
    }

    public void setExerciseItems(List<ATExerciseType> exerciseItems) {
        this.exerciseItems = exerciseItems;
    }

    @Override
    public String toString() {
        return "ATExerciseInfo{" +

                ", count=" + count +
                ", exerciseItems=" + exerciseItems +
                '}';
    }

    public ATExerciseInfo(byte[] values) {
        // Null or empty input leaves count at 0 and exerciseItems null.
        if (values == null || values.length <= 0) {
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(values).order(ByteOrder.BIG_ENDIAN);
            this.count = ByteUtils.toUnsignedInt(buffer.get());
            exerciseItems = new ArrayList<>();
            int length = count;
            // Reads count type bytes after the count byte; a payload 02 01 05 adds the types for
            // codes 1 and 5.
            do {
                int v = ByteUtils.toUnsignedInt(buffer.get());
                exerciseItems.add(ATExerciseType.getDataType(v));
            } while (--length > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int countOfItem() {
        return 0;
    }

    @Override
    public byte[] encodeCmdBytes() {
        return null;
    }

    @Override
    public int getCmd() {
        return 0;
    }
}
