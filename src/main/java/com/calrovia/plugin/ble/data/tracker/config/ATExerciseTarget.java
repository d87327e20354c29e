/*
 * Holds targets for one exercise type and encodes them as a config command of type 0x2B. Callers
 * build it from a type and a list of ATTargetItem entries and then call encodeCmdBytes. That
 * method writes a two-byte header followed by one seven-byte record per item. The byte-array
 * constructor reads only the leading exercise type from a received payload.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.data.tracker.ATExerciseType;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class ATExerciseTarget extends ATConfigItem {
    private ATExerciseType exerciseType;
    private List<ATTargetItem> items;

    public ATExerciseType getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(ATExerciseType exerciseType) {
        this.exerciseType = exerciseType;
    }

    public List<ATTargetItem> getItems() {
        return items;
    }

    public void setItems(List<ATTargetItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ATExerciseTarget{" +
                "exerciseType=" + exerciseType +
                ", items=" + items +
                '}';
    }

    public ATExerciseTarget(byte[] values) {
        if (values == null || values.length <= 0) {
            return;
        }
        // type is assigned only after the null and empty check, so this constructor sets no type
        // for a null or empty payload.
        type = 0x2B;

        try {
            ByteBuffer buffer = ByteBuffer.wrap(values).order(ByteOrder.BIG_ENDIAN);
            exerciseType = ATExerciseType.getDataType(ByteUtils.toUnsignedInt(buffer.get()));
            ByteUtils.toUnsignedInt(buffer.getShort());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ATExerciseTarget(ATExerciseType exerciseType, List<ATTargetItem> items) {
        this.exerciseType = exerciseType;
        this.items = items;
        type = 0x2B;
    }

    public ATExerciseTarget() {
        type = 0x2B;
    }

    @Override
    public byte[] encodeCmdBytes() {
        // Returns null when the exercise type is missing or the item list is null or empty, so no
        // command is built.
        if (exerciseType == null) {
            return null;
        }
        if (items == null || items.size() == 0) {
            return null;
        }
        // Each record is 1 byte of exercise type, 2 bytes of target type and 4 bytes of value; two
        // items give a length of 14 and a 16-byte buffer.
        int length = items.size() * 7;
        ByteBuffer buffer = ByteBuffer.allocate(2 + length).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) type);
        buffer.put((byte) length);
        for (ATTargetItem e : items) {
            // The exercise type byte is repeated in every record, not written once in the header.
            buffer.put((byte) exerciseType.getValue());
            buffer.putShort((short) e.getType().getValue());
            buffer.putInt(e.getValue());
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    @Override
    public int countOfItem() {
        return 1;
    }

    @Override
    public int getCmd() {
        return 0;
    }
}
