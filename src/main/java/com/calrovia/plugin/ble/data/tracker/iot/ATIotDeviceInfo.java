/*
 * Decodes a big-endian device-list reply into a command code, a device count and a list of
 * ATIotDevice entries. The constructor passes the bytes to the superclass, and parse fills the
 * fields from a two-byte header followed by fixed 16-byte entries.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATIotDeviceInfo extends ATDeviceData {
    private int count;
    private List<ATIotDevice> iotDevices;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ATIotDevice> getIotDevices() {
        return iotDevices;
    }

    public void setIotDevices(List<ATIotDevice> iotDevices) {
        this.iotDevices = iotDevices;
    }

    @Override
    public String toString() {
        return "ATIotDeviceInfo{" +
                "count=" + count +
                ", iotDevices=" + iotDevices +
                '}';
    }

    public ATIotDeviceInfo(byte[] srcData) {
        super(srcData);
    }

    @Override
    public void parse(byte[] srcData) {
        // Null or empty input leaves count at 0 and iotDevices null. A read past the end throws
        // BufferUnderflowException, which is caught and printed here, so the list keeps the
        // entries read before the short one.
        if (srcData != null && srcData.length > 0) {
            try {
                ByteBuffer byteBuffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);
                cmd = toUnsignedInt(byteBuffer.get());
                count = toUnsignedInt(byteBuffer.get());
                iotDevices = new ArrayList<>();
                // This is a do-while, so one entry is read even when count is 0, and the remaining
                // byte count drives the loop, not count. Each entry is index, node state,
                // working-state code, 12 name bytes and one skipped byte, 16 in all.
                do {
                    int index = toUnsignedInt(byteBuffer.get());
                    int state = toUnsignedInt(byteBuffer.get());
                    int workingState = toUnsignedInt(byteBuffer.get());
                    byte[] nameBytes = new byte[12];
                    byteBuffer.get(nameBytes, 0, nameBytes.length);
                    String name = ByteUtils.bytes2utf8String(nameBytes);
                    // trailing byte of each device entry is skipped
                    byteBuffer.get();
                    ATIotDevice iotDevice = new ATIotDevice();
                    iotDevice.setIndex(index);
                    iotDevice.setNodeState(state);
                    iotDevice.setWorkingState(ATIotWorkingState.getWorkingState(workingState));
                    iotDevice.setName(name);
                    this.iotDevices.add(iotDevice);
                } while (this.srcData.length - byteBuffer.position() >= 16);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
