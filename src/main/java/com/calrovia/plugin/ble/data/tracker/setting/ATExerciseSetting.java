/*
 * Encodes the list of exercise types the tracker should show. encodeCmdBytes writes command 0x6c,
 * the number of types, and then one byte per type value in list order. A null list, or fewer than
 * two types, yields null.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ATExerciseType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * 运动显示配置
 *
 */
public class ATExerciseSetting extends LSDeviceSyncSetting {

    /**
     * 运动列表信息。至少两个。
     */
    private List<ATExerciseType> types;

    public List<ATExerciseType> getTypes() {
        return types;
    }

    public void setTypes(List<ATExerciseType> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return "ATExerciseSetting{" +
                "types=" + types +
                ", cmd=" + cmd +
                ", deviceModel='" + deviceModel + '\'' +
                '}';
    }

    public ATExerciseSetting(List<ATExerciseType> types) {
        this.types = types;
    }

    @Override
    public byte[] encodeCmdBytes() {
        if (types == null || (types != null && types.size() < 2)) {//至少两个
            return null;
        }
        // Capacity is exactly one command byte, one count byte and one byte per type, so three
        // types give a 5-byte packet.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2 + types.size()).order(ByteOrder.BIG_ENDIAN);
        //命令
        byteBuffer.put((byte) getCmd());
        //运动限制个数
        byteBuffer.put((byte) types.size());
        //运动限制
        for (ATExerciseType type : types) {
            byteBuffer.put((byte) type.getValue());
        }
        // The buffer is filled to capacity, so this copy returns every byte written.
        return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
    }

    @Override
    public int getCmd() {
        cmd = 0x6c;
        return cmd;
    }
}
