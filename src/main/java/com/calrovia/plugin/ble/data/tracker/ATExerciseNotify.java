/*
 * Decodes an exercise notification of four unsigned bytes: command, flag, status and an exercise
 * type code. The type code is mapped to an ATExerciseType through getDataType. parse reads the
 * srcData field and ignores its argument.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATExerciseNotify extends ATDeviceData {
    private int flag;
    private int status;
    private ATExerciseType category;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ATExerciseType getCategory() {
        return category;
    }

    public void setCategory(ATExerciseType category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return "ATExerciseNotify{" +
                "flag=" + flag +
                ", status=" + status +
                ", category=" + category +
                ", cmd=" + cmd +
                '}';
    }

    public ATExerciseNotify(byte[] srcData) {
        super(srcData);
    }

    @Override
    public void parse(byte[] srcData) {
        // Null or empty data returns early. A shorter array fills the leading fields, then the
        // next get throws and is printed, leaving the rest at their prior values.
        if (this.srcData == null || this.srcData.length <= 0) return;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(this.srcData).order(ByteOrder.BIG_ENDIAN);
            //1.cmd
            cmd = toUnsignedInt(buffer.get());
            //2.flag
            flag = toUnsignedInt(buffer.get());
            //3.status
            status = toUnsignedInt(buffer.get());
            //4.exercise type
            int exerciseType = toUnsignedInt(buffer.get());
            // The code passed here ranges from 0 to 255, since it is read as an unsigned byte.
            category = ATExerciseType.getDataType(exerciseType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
