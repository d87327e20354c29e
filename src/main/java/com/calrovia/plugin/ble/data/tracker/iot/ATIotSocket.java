/*
 * Models a socket whose only value is its switch state, using the same controlCode and
 * controlBytes scheme as the other device types here, with the single flag 0x02. The list
 * constructor records the switch value and sets the flag. The byte-array constructor reads it back
 * into state and a Switch function entry. toNewBytes frames the name and controlBytes behind the
 * int 3 and controlCode.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 插座
 */
public class ATIotSocket extends ATIotDevice{

    /**
     * 开关状态
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ATIotSocket{" +
                "state=" + state +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", nodeState=" + nodeState +
                ", workingState=" + workingState +
                ", iotMac='" + iotMac + '\'' +
                ", iotCategory=" + iotCategory +
                ", syncState=" + syncState +
                ", controlCode=" + controlCode +
                '}';
    }

    /**
     * Each Switch entry's byte is written as soon as that entry is found, so a repeated Switch
     * entry adds a second control byte while the flag is set only once. More than 32 such entries
     * would overflow the buffer. A null or empty list leaves controlCode at 0x0001 and
     * controlBytes null.
     */
    public ATIotSocket(List<ATIotFunctions> iotFunctions) {
        iotCategory = ATIotCategory.Socket;
        state = 0;
        this.iotFunctions = iotFunctions;
        controlCode = 0x0001;
        controlBytes = null;
        if (iotFunctions != null && iotFunctions.size() > 0) {
            ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.BIG_ENDIAN);
            for (ATIotFunctions function: iotFunctions) {
                ATIotFunctionsItem item = ATIotFunctionsItem.getFunctionsItem(function.getFunctionNameEnum());
                if (item == ATIotFunctionsItem.Online) {
                    // Same rule as the other devices: only a current value of 1 means Online.
                    workingState = ATIotWorkingState.Offline;
                    if (function.getCurrentValue() == 1) {
                        workingState = ATIotWorkingState.Online;
                    }
                }
                else if (item == ATIotFunctionsItem.Switch) {
                    state = function.getCurrentValue();
                    controlCode = controlCode | 0x02;
                    buffer.put((byte)state);
                }
            }
            controlBytes = Arrays.copyOf(buffer.array(),buffer.position());
        }
    }

    /**
     * state starts at 2 here, while the other constructors start from 0. controlCode is left as
     * inherited.
     */
    public ATIotSocket() {
        state = 2;
        iotCategory = ATIotCategory.Socket;
        controlBytes = null;
    }

    /**
     * Header as in the bulb: feature, controlCode and a skipped length byte, then one byte for
     * flag 0x02. The Switch entry is appended to iotFunctions, which this constructor expects
     * ATIotDevice(byte[]) to have created.
     */
    public ATIotSocket(byte[] value) {
        super(value);
        iotCategory = ATIotCategory.Socket;
        if (value != null && value.length > 0) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
            feature = byteBuffer.getInt();
            controlCode = byteBuffer.getInt();
            /// len
            byteBuffer.get();
            // A frame without the 0x02 flag leaves state at 0.
            state = 0;
            if ((controlCode & 0x02) == 0x02) {
                state = ByteUtils.toUnsignedInt(byteBuffer.get());
                ATIotFunctions function = new ATIotFunctions();
                function.setType(ATIotFunctionsCategory.Switch.getValue());
                function.setCurrentValue(state);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.Switch.getValue());
                iotFunctions.add(function);
            }
        }
    }

    /**
     * Same frame as the bulb's, led by the int 3 and returning null without a non-empty iotMac and
     * name. With one control byte and a 6-byte name, the length byte is 9 and the frame is
     * 4+4+1+1+6+1+1 = 18 bytes.
     */
    @Override
    public byte[] toNewBytes() {
        if (iotMac == null || iotMac.length() <= 0 || name == null || name.length() <= 0) {
            return null;
        }

        if (controlBytes != null && controlBytes.length > 0) {
            byte[] nameBytes = ByteUtils.str2Bytes(name);
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20 + controlBytes.length).order(ByteOrder.BIG_ENDIAN);
            buffer.putInt(3);
            buffer.putInt(controlCode);
            buffer.put((byte)(2 + nameBytes.length + controlBytes.length));
            buffer.put((byte)(nameBytes.length+1));
            buffer.put(nameBytes, 0, nameBytes.length);
            buffer.put((byte)0);
            buffer.put(controlBytes);
            return Arrays.copyOf(buffer.array(),buffer.position());
        }
        else {
            // Without controlBytes the frame ends at the 0 terminator.
            byte[] nameBytes = ByteUtils.str2Bytes(name);
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20).order(ByteOrder.BIG_ENDIAN);
            buffer.putInt(3);
            buffer.putInt(controlCode);
            buffer.put((byte)(2 + nameBytes.length));
            buffer.put((byte)(nameBytes.length+1));
            buffer.put(nameBytes, 0, nameBytes.length);
            buffer.put((byte)0);
            return Arrays.copyOf(buffer.array(),buffer.position());
        }

    }
}
