/*
 * DeviceData subclass decoded from a notification payload: parse reads three leading bytes into
 * cmd, a mode flag and its status, and toString reports those three values.
 */
package com.lanmenix.iot.bracelet.contract.model;

import com.lanmenix.iot.common.model.health.DeviceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ExerciseNotify extends DeviceData {

    //运动模式
    private int flag;
    //运动模式状态
    private int status;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStatus(){
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ATExerciseNotify{" +
                "flag=" + flag +
                ", status=" + status +
                ", cmd=" + cmd +
                '}';
    }


    public ExerciseNotify(byte[] data) {
        super(data);
    }

    /**
     * Decodes the inherited srcData, passing bytes 0 to 2 through toUnsignedInt, so 05 02 01 gives
     * cmd 5, flag 2, status 1; byte order has no effect on single-byte reads. With fewer than
     * three bytes, get throws BufferUnderflowException, which is caught and printed, and the
     * fields already set keep their values.
     */
    public void parse(byte[] data) {
        if (srcData == null || srcData.length <= 0) {
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);

            cmd = toUnsignedInt(buffer.get());
            flag = toUnsignedInt(buffer.get());
            status = toUnsignedInt(buffer.get());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
